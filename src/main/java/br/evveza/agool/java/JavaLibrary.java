/*
 * Resolves class names to GClass models through two caches, one by full name to a GClass and one
 * by simple name to a Vector of GClasses. The program's own classes are registered once by
 * addClassDefinitions under the current package. Any other name is loaded with Class.forName and
 * converted by reflection from its public constructors, methods and fields, and conversion repeats
 * up the superclass chain. Wildcard imports add package prefixes that getGClass tries in turn;
 * "java.lang." is present after construction and after clear.
 */
package br.evveza.agool.java;

import br.evveza.agool.OOToolKit.AgoolProgram;
import br.evveza.agool.OOToolKit.ArrayType;
import br.evveza.agool.OOToolKit.Block;
import br.evveza.agool.OOToolKit.GClass;
import br.evveza.agool.OOToolKit.LanguageLibrary;
import br.evveza.agool.OOToolKit.ObjectType;
import br.evveza.agool.OOToolKit.PrimitiveType;
import br.evveza.agool.OOToolKit.Type;
import br.evveza.agool.OOToolKit.Variable;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Vector;

public class JavaLibrary implements LanguageLibrary {
    private HashMap fullNameToclasses;
    private HashMap nameToClasses;

    private Vector packages;
    private String pack;

    /**
     * Makes addClassDefinitions register only the first program it sees until clear resets it.
     */
    boolean hasSetDefinitions;

    public JavaLibrary() {
        fullNameToclasses = new HashMap();
        nameToClasses = new HashMap();
        packages = new Vector();

        packages.add("java.lang.");

    }

    public void clear() {
        fullNameToclasses.clear();
        nameToClasses.clear();
        packages.clear();
        packages.add("java.lang.");
        pack = null;
        hasSetDefinitions = false;
    }

    public void setPackage(String pack) {
        this.pack = pack;
    }

    /**
     * setPackage must come first for the prefix to apply; with package "a.b", class "C" is stored
     * as "a.b.C" and under the simple name "C".
     */
    public void addClassDefinitions(AgoolProgram program) {
        if (!hasSetDefinitions) {
            GClass[] classes = program.getClasses();

            String prefix;
            if (pack == null) {
                prefix = "";
            } else {
                prefix = pack + ".";
            }
            for (int i=0; i<classes.length; i++) {
                addGClass(prefix+classes[i].getName(), classes[i]);
            }
            hasSetDefinitions = true;
        }
    }

    /**
     * Builds a Vector of candidates: a full-name hit from the cache, or else the name loaded as a
     * full class name. If the simple name is registered, those classes are added, and removeAll
     * stops a class found both ways from appearing twice. Otherwise each import prefix is tried.
     * With "Object", the first call finds it through "java.lang.", and after conversion later
     * calls find it by simple name. An unknown name yields an empty Vector, and an ambiguous one
     * yields several entries.
     */
    public Vector getGClass(String name) {
        Vector classes = new Vector();
        GClass clazz;

        if (fullNameToclasses.containsKey(name)) {
            clazz = (GClass)fullNameToclasses.get(name);
            classes.add(clazz);
        } else {
            try {
                clazz = findGClass(name);
                classes.add(clazz);
            } catch(ClassNotFoundException e) {
            }
        }

        if (nameToClasses.containsKey(name)) {
            Vector named = (Vector)nameToClasses.get(name);
            classes.removeAll(named);
            classes.addAll(named);
            return classes;
        }

        String pname;
        for (int i=0; i<packages.size(); i++) {
            pname = (String)packages.get(i);

            try {
                clazz = findGClass(pname+name);
                classes.add(clazz);
            } catch(ClassNotFoundException e) {
            }
        }
        return classes;
    }

    /**
     * "java.util.*" stores the prefix "java.util." with its trailing dot, matching how getGClass
     * joins prefix and name. A single-type import loads and registers the class at once, so its
     * simple name becomes known and a missing class throws ClassNotFoundException.
     */
    public void addImport(String name) throws ClassNotFoundException {
        int asteriskPos = name.indexOf('*');

        // A name starting with '*' has position 0 and falls through to the single-type branch.
        if (asteriskPos > 0) {
            String packageName = name.substring(0, asteriskPos);
            if (!packages.contains(packageName)) {
                packages.add(packageName);
            }
        } else {
            findGClass(name);
        }
    }

    private GClass findGClass(String className) throws ClassNotFoundException {
        GClass gClass=null;
        Class clazz;

        if (className == null) throw new ClassNotFoundException("null");

        if (fullNameToclasses.containsKey(className)) {
            gClass = (GClass)fullNameToclasses.get(className);
        } else {
            // Class.forName also initializes the class it loads.
            clazz = Class.forName(className);
            gClass = convertToGClass(clazz);
        }

        return gClass;
    }

    private void addGClass(String fullName, GClass gClass) {
        String simpleName;

        int pos = fullName.lastIndexOf('.');
        // pos > 0 keeps a name that starts with a dot whole rather than cutting it.
        if (pos > 0) {
            simpleName = fullName.substring(pos+1);
        } else {
            simpleName = fullName;
        }

        Vector gclasses = (Vector)nameToClasses.get(simpleName);
        if (gclasses == null) {
            gclasses = new Vector();
            nameToClasses.put(simpleName, gclasses);
        }
        gclasses.add(gClass);
        // A second class with the same full name replaces the first here, but both stay in the
        // simple-name Vector.
        fullNameToclasses.put(fullName, gClass);
    }

    private GClass convertToGClass(Class clazz) throws ClassNotFoundException {
        Constructor[] constructors = clazz.getConstructors();
        Method[] methods = clazz.getMethods();        
        Field[] fields = clazz.getFields();

        Class sclass = clazz.getSuperclass();
        String superClass = (sclass == null) ? null : sclass.getName();
        GClass gClass = new GClass(clazz.getName(), superClass);

        // Registering before members are converted lets member types that refer back to this
        // class, such as Object in Object's own methods, find it in the cache instead of
        // converting it again.
        addGClass(clazz.getName(), gClass);

        for (int i=0; i<constructors.length; i++) {
            gClass.addMethod(convertConstructor(constructors[i]));
        }

        for (int i=0; i<methods.length; i++) {
            // getMethods includes inherited public methods, so each class's model also lists its
            // supertypes' public methods.
            gClass.addMethod(convertMethod(methods[i]));
        }
                
        for (int i=0; i<fields.length; i++) {
            gClass.addField(convertField(fields[i]));
        }
        
        if (sclass != null) {
            // The superclass is resolved last, which converts and caches the whole chain up to a
            // class with no superclass.
            gClass.setSuperClass(findGClass(sclass.getName()));
        }

        return gClass;
    }

    private br.evveza.agool.OOToolKit.Field convertField(java.lang.reflect.Field cField) {
        String name = cField.getName();
        Type type = convertType(cField.getType());
        int[] modifiers = convertModifiers(cField.getModifiers());
        return new br.evveza.agool.OOToolKit.Field(modifiers, type, name);
    }

    /**
     * Constructors become nameless Methods with an empty Block body and parameters named var0,
     * var1 and so on.
     */
    private br.evveza.agool.OOToolKit.Method convertConstructor(Constructor cConstructor) {
        int[] modifiers = convertModifiers(cConstructor.getModifiers());
        Class[] params = cConstructor.getParameterTypes();
        Variable[] paramVars = new Variable[params.length];
        for (int i=0; i<paramVars.length; i++) {
            paramVars[i] = new Variable("var"+i, convertType(params[i]));
        }

        return new br.evveza.agool.OOToolKit.Method(modifiers, paramVars, new Block());
    }
    
    private br.evveza.agool.OOToolKit.Method convertMethod(java.lang.reflect.Method cMethod) {
        String name = cMethod.getName();
        int[] modifiers = convertModifiers(cMethod.getModifiers());
        Type returnType = convertType(cMethod.getReturnType());
        Class[] params = cMethod.getParameterTypes();
        Variable[] paramVars = new Variable[params.length];        
        for (int i=0; i<paramVars.length; i++) {
            paramVars[i] = new Variable("var"+i, convertType(params[i]));
        }
        return new br.evveza.agool.OOToolKit.Method(name, modifiers, paramVars, returnType);
    }

    /**
     * byte, short and int all map to INTEGER. For arrays, Class.getName yields a descriptor such
     * as "[[Ljava.lang.String;", which here gives 2 dimensions and the remainder
     * "Ljava.lang.String;" for convertDescriptor.
     */
    private Type convertType(Class clazz) {
        Type type=null;
        String className = clazz.getName();

        if (className.equals("int")
            || className.equals("short")
            || className.equals("byte")
        ) {
            type = PrimitiveType.INTEGER;
        } else if (className.equals("long")) {
            type = PrimitiveType.LONG;
        } else if (className.equals("void")) {
            type = PrimitiveType.VOID;
        } else if (className.equals("float")) {
            type = PrimitiveType.FLOAT;
        } else if (className.equals("double")) {
            type = PrimitiveType.DOUBLE;
        } else if (className.equals("char")) {
            type = PrimitiveType.CHAR;
        } else if (className.equals("boolean")) {
            type = PrimitiveType.BOOLEAN;
        } else if (className.indexOf('[') > -1) {
            int dimensions=0;
            while(className.charAt(dimensions) == '[') {
                dimensions++;
            }
            className = className.substring(dimensions);
            Type componentType = convertDescriptor(className);
            // Array types return here directly, skipping the shared return below.
            return new ArrayType(componentType, dimensions);
        } else {
            type = new ObjectType(className);
            try {
                ((ObjectType)type).setGClass(findGClass(className));
            } catch(ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        return type;
    }

    private Type convertDescriptor(String str) {
        Type type = null;

        // "Ljava.lang.String;" loses its leading L and trailing semicolon, leaving
        // "java.lang.String"; getName uses dots here, so the result suits findGClass.
        if (str.charAt(0) == 'L') {
            String className = str.substring(1, str.length()-1);
            try {                
                GClass gClass = findGClass(className);
                type = new ObjectType(gClass);
            } catch(ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else if (str.equals("Z")) {
            type = PrimitiveType.BOOLEAN;
        } else if (str.equals("J")) {
            type = PrimitiveType.LONG;
        } else if (str.equals("D")) {
            type = PrimitiveType.DOUBLE;
        } else if (str.equals("F")) {
            type = PrimitiveType.FLOAT;
        } else if (str.equals("C")) {
            type = PrimitiveType.CHAR;
        } else if (str.equals("B")) {
            type = PrimitiveType.INTEGER;
        } else if (str.equals("I")) {
            type = PrimitiveType.INTEGER;
        } else if (str.equals("S")) {
            type = PrimitiveType.INTEGER;
        } else {
            // An unmatched descriptor is printed and null is returned as the component type.
            System.out.println("Descritor inesperado: "+str);
        }

        return type;
    }

    // maps reflection modifiers to the toolkit's modifier codes
    private int[] convertModifiers(int cModifiers) {
        // At most five codes can be set, so six slots are enough. The order is final, private,
        // protected, public, static, so public static final gives [2, 4, 5] reordered as [5, 2,
        // 4]. Other reflection modifiers are dropped.
        int[] modifiers = new int[6];
        int count = 0;
        if (Modifier.isFinal(cModifiers)) {
            modifiers[count++] = 5;
        }
        if (Modifier.isPrivate(cModifiers)) {
            modifiers[count++] = 3;
        }
        if (Modifier.isProtected(cModifiers)) {
            modifiers[count++] = 1;
        }
        if (Modifier.isPublic(cModifiers)) {
            modifiers[count++] = 2;
        }
        if (Modifier.isStatic(cModifiers)) {
            modifiers[count++] = 4;
        }

        int[] finalModifiers = new int[count];
        for (int i=0; i<count; i++) {
            finalModifiers[i] = modifiers[i];
        }

        return finalModifiers;
    }

    /**
     * Demo that resolves "Object" through the "java.lang." prefix and prints each field and method
     * name after "> ". vector.get(0) throws if nothing was found.
     */
    public static void main(String argv[]) {
        Vector vector;
        GClass clazz;        
        br.evveza.agool.OOToolKit.Method[] methods;
        br.evveza.agool.OOToolKit.Field[] fields;
        JavaLibrary lang = new JavaLibrary();

        vector = lang.getGClass("Object");
        clazz = (GClass)vector.get(0);
        methods = clazz.getMethods();
        fields = clazz.getFields();
        
        for (int i=0; i<fields.length; i++) {
            System.out.println("> "+fields[i].getName());
        }
        
        for (int i=0; i<methods.length; i++) {
            System.out.println("> "+methods[i].getName());
        }
    }
}
