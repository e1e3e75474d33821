/*
 * Walks an AgoolProgram tree as a visitor and emits JVM classes. For each class it creates a
 * ClassBuilder and adds the fields first. It then builds a static initializer from the static
 * initial values, turns each method body into instructions on a ClassMethod, and stores the
 * builder in the ClassBag. Statement and expression visitors receive the current ClassMethod as
 * the visitor parameter and write instructions straight into it, so instructions come out in tree
 * order. While emitting, the generator keeps its own count of operand stack depth and local slots
 * in shared fields, resets them per method and passes the peaks to setSize at the end. if, while
 * and the short-circuit operators share one branch routine, which jumps to a true label and
 * otherwise reaches a false label placed right after its code.
 */
package br.evveza.agool.code;

import br.evveza.agool.OOToolKit.AgoolProgram;
import br.evveza.agool.OOToolKit.ArrayAccess;
import br.evveza.agool.OOToolKit.ArrayLength;
import br.evveza.agool.OOToolKit.ArrayType;
import br.evveza.agool.OOToolKit.Assignment;
import br.evveza.agool.OOToolKit.BinaryExpression;
import br.evveza.agool.OOToolKit.Block;
import br.evveza.agool.OOToolKit.Cast;
import br.evveza.agool.OOToolKit.ClassExpression;
import br.evveza.agool.OOToolKit.Constant;
import br.evveza.agool.OOToolKit.Conversion;
import br.evveza.agool.OOToolKit.CurrentObject;
import br.evveza.agool.OOToolKit.Expression;
import br.evveza.agool.OOToolKit.Field;
import br.evveza.agool.OOToolKit.FieldAccess;
import br.evveza.agool.OOToolKit.GClass;
import br.evveza.agool.OOToolKit.If;
import br.evveza.agool.OOToolKit.InstanceOf;
import br.evveza.agool.OOToolKit.Method;
import br.evveza.agool.OOToolKit.MethodCall;
import br.evveza.agool.OOToolKit.NewArray;
import br.evveza.agool.OOToolKit.NewObject;
import br.evveza.agool.OOToolKit.NullObject;
import br.evveza.agool.OOToolKit.ObjectType;
import br.evveza.agool.OOToolKit.PrimitiveType;
import br.evveza.agool.OOToolKit.Print;
import br.evveza.agool.OOToolKit.Return;
import br.evveza.agool.OOToolKit.SideEffectExpression;
import br.evveza.agool.OOToolKit.Statement;
import br.evveza.agool.OOToolKit.SuperClassObject;
import br.evveza.agool.OOToolKit.Type;
import br.evveza.agool.OOToolKit.UnaryExpression;
import br.evveza.agool.OOToolKit.Variable;
import br.evveza.agool.OOToolKit.VisitorNode;
import br.evveza.agool.OOToolKit.While;
import br.evveza.agool.classfile.ClassBuilder;
import br.evveza.agool.classfile.ClassMethod;
import br.evveza.agool.classfile.Label;

import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;


/**
 * Visitor that turns the tree into bytecode. A single instance keeps per-class and per-method
 * state in fields, so it must not be used on two classes or methods at once.
 */
public class BytecodeGenerator implements CodeGenerator{
  
  /**
   * Set to true to print class names, variable slots and stack peaks while generating.
   */
  private boolean debug = false;
  
  /**
   * Receives each finished ClassBuilder under its class name; compile returns it.
   */
  private ClassBag classbag;
  /**
   * Builder for the class being generated; replaced at the start of each visitGClass and used by
   * visitField and visitMethod.
   */
  private ClassBuilder cbuilder;

  /**
   * One HashMap per open scope, from variable name to local slot. It is pushed and popped together
   * with scopes, so both stacks keep the same size and getVarIndice can index one by the size of
   * the other.
   */
  private Stack variables;
  private Stack scopes;
  /**
   * tamLocals is the next free local slot: it grows as variables are declared and is restored when
   * a scope closes. maxTamLocals keeps the peak reached in the current method and becomes the
   * method's local count.
   */
  int tamLocals;
  int maxTamLocals;

  /**
   * Fields with an initial value, split by modifier code 4, the code this class handles with
   * static instructions. visitField fills them; constructors read the instance list and
   * initializeStaticFields reads the static one.
   */
  private Vector initFields;
  private Vector initStaticFields;

  /**
   * Simulated operand stack depth for the method being emitted, and its peak. Every emitting
   * visitor adjusts stackDepth by the slots its instructions push or pop, with long and double
   * counting as two.
   */
  private int stackDepth;
  private int stackMaxDepth;
  
  /**
   * Class being generated, needed to build the receiver expressions for field initializers.
   */
  private GClass currentClass;
  

  /**
   * Uses a ByteArrayClassBag as the default destination.
   */
  public BytecodeGenerator () {
    this ( new ByteArrayClassBag() );
  }


  public BytecodeGenerator ( ClassBag cbag ) {
    classbag = cbag;
    variables = new Stack();
    scopes = new Stack();
    initFields =  new Vector();
    initStaticFields = new Vector();
  }


  public ClassBag getClassBag () { return classbag; }


  /**
   * Visiting the program fills the class bag and returns it.
   */
  public ClassBag compile ( AgoolProgram prog ) {
    return (ClassBag) prog.visit( this, null );
  }


  /**
   * Raises the simulated depth and records a new peak: depth 3 at peak 4 after incStack(2) gives
   * depth 5 and peak 5.
   */
  private void incStack ( int val ) {
    stackDepth += val;
    if(stackDepth > stackMaxDepth)
      stackMaxDepth = stackDepth;
  }

  /**
   * Lowers the simulated depth; going below zero only prints a warning and the negative value is
   * kept.
   */
  private void decStack ( int val ) {
    stackDepth -= val;
    if(stackDepth < 0)
      System.out.println("[BYTECODE GEN] Pilha Negativa!!!");
  }  
  

  /**
   * Generates every class in array order; each visit adds one entry to the bag.
   */
  public Object visit( AgoolProgram p, Object param ){
    GClass[] gc = p.getClasses();
    for (int i = 0; i < gc.length; i++){
      gc[i].visit( this, null );
    }
    return classbag;
  }

  
  /**
   * Field visits must come before the static initializer and the method visits, because they fill
   * initFields and initStaticFields, which <clinit> and the constructors read.
   */
  public Object visitGClass(GClass g, Object param) {
    Field[] fd = g.getFields();
    Method[] md = g.getMethods();
    String superClass;
   
    
    // A superclass named like ObjectType.OBJECT maps to java/lang/Object; any other is resolved
    // through getSuperClass. Dots become slashes to form JVM internal names, so a.b.C becomes
    // a/b/C.
    if( g.getSuperClassName().equals( ObjectType.OBJECT.getName() ))
        superClass = "java/lang/Object";    
    else
      superClass = g.getSuperClass().getName();
    
    currentClass = g;
    String className = g.getName();
    
    if(debug)
      System.out.println( "\n[BYTECODE GEN] CLASSE: " + className);
    
    // No interfaces are declared: the third argument is an empty array.
    cbuilder = new ClassBuilder(className.replace('.','/'), superClass.replace('.','/'), new String[]{} );
    

    // These lists are fields shared across classes, so they are emptied before this class's fields
    // are collected.
    initFields.clear();
    initStaticFields.clear();


    for (int i = 0; i < fd.length; i++) { fd[i].visit( this, null ); }

    // A <clinit> is generated only when at least one static field has an initial value.
    if(initStaticFields.size()>0)
      initializeStaticFields();

    for (int i = 0; i < md.length; i++) { md[i].visit( this, null ); }
    
    classbag.addClass( className, cbuilder );
    
    return null;
  }


  /**
   * Builds a synthetic static, argument-less void method named <clinit>. Its body assigns each
   * queued static initial value in field order and ends with a return, and it is generated through
   * visitMethod like any other method. The receiver is a ClassExpression, which emits nothing, so
   * each assignment becomes a plain putstatic.
   */
  private void initializeStaticFields () {
    Method m = new Method("<clinit>", new int[] { 4 }, new Variable[] {}, PrimitiveType.VOID);
    Block block = m.getBody();


    for (int i = 0; i < initStaticFields.size(); i++) {
      Field f = (Field)initStaticFields.get(i);
      FieldAccess fa = new FieldAccess(new ClassExpression(currentClass),f);
      Assignment a = new Assignment( fa, f.getInitialValue() );
      block.add(a);
    }


    // Nothing on the method path appends a return, so the synthesized body must end with one.
    block.add( new Return() );


    m.visit( this, null );
  }


  /**
   * Adds the field to the class with its descriptor and access flags. A field with an initial
   * value is also queued: those with modifier 4 for <clinit>, the others for the constructors.
   * Fields without an initial value are only declared.
   */
  public Object visitField (Field f, Object param) {
    String name = f.getName();
    String type = (String) f.getType().visit( this, param );
    Expression fdt = f.getInitialValue();
    boolean[] access = evaluateAccess( f.getAccess() );
    

    if (fdt != null) {
      if (f.hasModifier(4))
        initStaticFields.add(f);
      else
        initFields.add(f);
    }

    cbuilder.addField( type, name ).setAccess(access[0],access[1],access[2],access[3],access[4]);
    return null;
  }


  /**
   * Maps each primitive to its JVM descriptor letter, with long as J and boolean as Z; a primitive
   * not listed yields an empty string.
   */
  public Object visitPrimitiveType(PrimitiveType t, Object param){
    String r = "";
    if ( t == PrimitiveType.CHAR ) r = "C";
    else if ( t == PrimitiveType.DOUBLE ) r = "D";
    else if ( t == PrimitiveType.FLOAT ) r = "F";
    else if ( t == PrimitiveType.INTEGER ) r = "I";
    else if ( t == PrimitiveType.LONG ) r = "J";
    else if ( t == PrimitiveType.BOOLEAN ) r = "Z";
    else if ( t == PrimitiveType.VOID ) r = "V";
    return r;
  }


  /**
   * Descriptor of a class type: L, the internal name, then a semicolon, so a.b.C gives La/b/C;.
   */
  public Object visitObjectType(ObjectType t, Object param){
    String name = t.getGClass().getName();
    return "L" + name.replace('.','/') + ";";
  }


  /**
   * One [ per dimension comes before the base descriptor, so a two-dimensional int array gives
   * [[I.
   */
  public Object visitArrayType(ArrayType t, Object param){
    String r="";
    int ndims = t.getNumDimensions();
    for (int i = 0; i < ndims; i++) {  r+="[";  }
    return r+(String)(t.getBaseType().visit( this, null ));
  }


  /**
   * Turns modifier codes into six flags that are passed by position to setAccess. Codes 2, 3, 1, 4
   * and 5 set positions 0 to 4; nothing here sets position 5; any other code is reported and
   * ignored. A repeated code just sets the same flag again.
   */
  private boolean[] evaluateAccess (int[] flags) {
    boolean[] r = new boolean[6];
    for (int i = 0; i < flags.length; i++) {
      switch (flags[i]) {
        case 2: r[0] = true; break;
        case 3: r[1] = true; break;
        case 1: r[2] = true; break;
        case 4: r[3] = true; break;
        case 5: r[4] = true; break;
        default:
          System.out.println("[BYTECODE GEN] Modificador inesperado - " + flags[i]);
      }
    }
    return r;
  }


  /**
   * Resets the per-method stack and local counters, registers the method on the builder
   * (constructors under <init>) and then emits its body. The reset must happen before the body is
   * visited, because the body visitors only add to the counters.
   */
  public Object visitMethod (Method m, Object param) {
    String name = m.getName();
    String descriptor = evaluateMethodType( m );

    boolean[] access = evaluateAccess(m.getAccess());

    stackMaxDepth = 0;
    stackDepth = 0;
    maxTamLocals = 0;

    if(debug)
      System.out.println("[BYTECODE GEN] Metodo " + m.getName());
    
    ClassMethod method;

    if (m.isConstructor() ){
      method = cbuilder.addMethod(descriptor,"<init>");
    } else{
      method = cbuilder.addMethod(descriptor,name);
    }
    
    method.setAccess(access[0],access[1],access[2],access[3],access[4],access[5]);

    evaluateMethod(m, method);
    return null;
  }
  
  
  /**
   * Builds the JVM method descriptor from the formal and return types; formals int and double with
   * a void return give (ID)V.
   */
  private String evaluateMethodType( Method m){
    Type[] formalsTypes = m.getFormalsTypes();
    String returnType = (String) m.getReturnType().visit( this, null );
    String formalsType = "";

    for (int i = 0; i < formalsTypes.length; i++) {
       formalsType += (String)formalsTypes[i].visit( this, null );
    }

    return ("(" + formalsType + ")" + returnType);
  }
  
  
  /**
   * Slot 0 holds this in instance methods, so numbering starts at 1; a method with modifier 4
   * starts at 0. The outer scope opened here holds the parameters, and the body opens its own
   * scope inside it.
   */
  private void evaluateMethod(Method m, ClassMethod method){
    tamLocals = m.hasModifier(4) ? 0 : 1;
    maxTamLocals = tamLocals;
    scopes.clear();
    variables.clear();

    startScope();
    
    evaluateArguments(m);
    
    if (m.isConstructor()) {
      evaluateConstructorBlock(m.getBody(), method);
    } else {
      m.getBody().visit(this, method);
    } 
    
    endScope();
    
    // The recorded peak plus two is passed as the maximum stack depth, and the highest slot count
    // as the number of locals.
    method.setSize(maxTamLocals, stackMaxDepth + 2);
    
    if(debug) {
      System.out.println("[BYTECODE GEN] varLocais: " + maxTamLocals);
      System.out.println("[BYTECODE GEN] stack: " + stackMaxDepth);
    }
  }


  /**
   * Parameters get consecutive slots in declaration order: an instance method (int a, double b,
   * int c) gives a slot 1, b slots 2 and 3, and c slot 4.
   */
  private void evaluateArguments ( Method m ) {
    Variable[] args = m.getFormals();
    
    for (int i = 0; i < args.length; i++)
       addVariable( args[i] );
  }

   
  /**
   * Binds the name in the innermost scope to the next free slot and advances the counter by the
   * slot width. Redeclaring a name in the same scope overwrites the binding, and a name in an
   * inner scope hides an outer one in getVarIndice.
   */
  private void addVariable(Variable v) {
    HashMap symbols = (HashMap)variables.peek();
    
    symbols.put(v.getName(),new Integer(tamLocals));
    Type vartype = v.getType();
    
    if(debug)
      System.out.println("[BYTECODE GEN] Variavel: " + v.getName() + ", Slot: " + tamLocals);    
    
    if ( (vartype == PrimitiveType.LONG) || (vartype == PrimitiveType.DOUBLE) ) tamLocals += 2;
    else tamLocals++;
    
    if (tamLocals>maxTamLocals) maxTamLocals = tamLocals;
  }


  /**
   * Precondition: the first statement is the MethodCall that invokes another constructor. Anything
   * else there fails the cast, and an empty body fails the array access. That call is emitted
   * before the instance field initializers, so the superclass part is initialized before the
   * fields are assigned.
   */
  private void evaluateConstructorBlock (Block b, ClassMethod method) {
    Statement[] statements = b.getStatements();


    MethodCall initCall = (MethodCall)statements[0];
    initCall.visit( this, method );
    
    // A CurrentObject receiver means the call goes to another constructor of this class, which
    // passes through this same routine. Initializers are therefore emitted only in constructors
    // whose first call is not on this, and each field is assigned once per object.
    boolean thisExpression = initCall.getExpressionLeft() instanceof CurrentObject;
    

    if (!thisExpression) {
      for(int i=0; i<initFields.size(); i++){
        Field f = (Field)initFields.get(i);
        FieldAccess fa = new FieldAccess(new CurrentObject(currentClass),f);
        evaluateFieldAssignment(fa, f.getInitialValue(), method);
      }
    } 


    // A scope separate from the parameters' scope holds the constructor's own local variables, as
    // visitBlock does for ordinary bodies.
    startScope();
    
    // Starts at 1 because statement 0, the constructor call, has already been emitted.
    for (int i = 1; i < statements.length; i++) {
      if (statements[i] instanceof Variable){
        evaluateVariableDeclaration((Variable)statements[i], method);
      }else{
        statements[i].visit( this, method );
      }
      
      // After each whole statement the simulated depth should be back to zero. A leftover value is
      // reported and reset so that one miscounted statement does not skew the count for the next.
      if(stackDepth!=0){
        System.out.println("[BYTECODE GEN] Erro: pilha nao nula apos finalizado statement: "+stackDepth);
        stackDepth=0;
      }
    }

    endScope();

  }


  /**
   * Searches scopes from innermost to outermost and returns the first slot bound to the name. The
   * loop bound uses scopes while indexing variables, which holds because the two stacks are pushed
   * and popped together. A name bound in no scope leaves vindice null, and intValue throws
   * NullPointerException.
   */
  private int getVarIndice ( Variable v) {
    String vname = v.getName();
    Integer vindice = null;
    
    for (int i = scopes.size()-1; i >= 0 && vindice==null ; i--)
      vindice = (Integer)((HashMap)variables.get(i)).get(vname);
    
    return vindice.intValue();
  }


  /**
   * Saves the slot counter so endScope can hand back this scope's slots; maxTamLocals is not
   * touched, so the peak survives. Example: int x in one block takes slot 1, the block ends, and
   * int y in the next sibling block gets slot 1 again.
   */
  private void startScope () {
    Integer oldTamLocals = new Integer(tamLocals);
    HashMap symbols  = new HashMap();
    
    scopes.push(oldTamLocals);
    variables.push(symbols);
  }


  private void endScope () {
    tamLocals = ((Integer) scopes.pop()).intValue();
    variables.pop();
  }


  /**
   * Visits statements in order inside a fresh scope. Variable declarations go through
   * evaluateVariableDeclaration so they get a slot before their initializer is stored.
   */
  public Object visitBlock( Block b, Object param ){
    ClassMethod method = (ClassMethod)param;
    Statement[] statements = b.getStatements();
    
    startScope();
    
    for (int i = 0; i < statements.length; i++) {
    
      if(statements[i] instanceof Variable)
        evaluateVariableDeclaration((Variable)statements[i], method);
      else
        statements[i].visit( this, method );
      
      if(stackDepth!=0){
        System.out.println("[BYTECODE GEN] Erro: pilha nao nula apos finalizado statement: "+stackDepth);
        stackDepth=0;
      }
    }
    endScope();
    return null;
  }


  /**
   * The slot is bound before the initial value is generated, so the name is already in scope while
   * its own initializer is emitted.
   */
  private void evaluateVariableDeclaration(Variable v, ClassMethod method) {
    Expression el = v.getInitialValue();
    addVariable(v);

    if (el!=null)
      evaluateVarAssignment(v, el, method);
    
  }

  /**
   * Dispatches on the kind of target: field, local variable or array element. Any other target is
   * only reported, and nothing is emitted.
   */
  public Object visitAssignment( Assignment a, Object param ){
      ClassMethod method = (ClassMethod) param;
      Expression el = a.getLeftExpression();
      Expression er = a.getRightExpression();

      if ( el instanceof FieldAccess ){
        evaluateFieldAssignment((FieldAccess)el, er, method);
      }else if ( el instanceof Variable ) {
        evaluateVarAssignment((Variable)el, er, method);
      } else  if ( el instanceof ArrayAccess ) {
        evaluateArrayAssignment((ArrayAccess)el, er, method);
      }else{
        System.out.println("[BYTECODE GEN] Express\ufffdo inesperada: " + el );
      }
      return null;
  }


  /**
   * Emits the receiver, then the value, then putfield or putstatic. For a static field the
   * receiver is a ClassExpression that pushes nothing, so only the value is popped; an instance
   * store also pops the reference, counted by stackSub. An instance long field pops 2 + 1 = 3
   * slots.
   */
  private void evaluateFieldAssignment(FieldAccess fa, Expression er, ClassMethod method){
    Field field            = fa.getField();
    String fieldType       = (String) field.getType().visit( this, null );
    Type fldtype           = fa.getType();
    Expression exprLeft    = fa.getExpressionLeft();
    // The owner named in the instruction is the receiver's static type, which must be an
    // ObjectType or the cast fails.
    String className       = ((ObjectType)exprLeft.getType()).getGClass().getName().replace('.','/');
    int stackSub           = 0;

    exprLeft.visit( this, method );
    er.visit( this, method );
    
    if(field.hasModifier(4)){
      method.op_putstatic(className, field.getName(), fieldType);
    }else{
      method.op_putfield(className, field.getName(), fieldType);
      stackSub++;
    }

    if ( (fldtype == PrimitiveType.DOUBLE) || (fldtype == PrimitiveType.LONG) )
      decStack(2+stackSub);
    else
      decStack(1+stackSub);
  } 

  /**
   * Computes the value and stores it into the variable's slot. The store opcode is picked from the
   * expression's type: int, char and boolean share istore, and any non-primitive uses astore.
   */
  private void evaluateVarAssignment ( Variable v, Expression expr, ClassMethod method) {
    int posicao       = getVarIndice(v);
    Type tv           = expr.getType();

    expr.visit( this, method );    
    
    if ( tv instanceof PrimitiveType ) {
      if ( tv == PrimitiveType.DOUBLE ){
        method.op_dstore(posicao);
        decStack(2); 
      }else if ( tv == PrimitiveType.FLOAT ) {
        method.op_fstore(posicao);
        decStack(1); 
      }else if ( tv == PrimitiveType.LONG ) {
        method.op_lstore(posicao);
        decStack(2); 
      }else if ( (tv == PrimitiveType.INTEGER) || (tv == PrimitiveType.CHAR) || (tv == PrimitiveType.BOOLEAN) ) {
        method.op_istore(posicao);
        decStack(1); 
      }   
    }else {
      method.op_astore(posicao);
      decStack(1); 
    }
  }

  /**
   * For a[i][j] = v the array reference is loaded, and each index except the last is followed by
   * aaload to reach the innermost array. Then the last index and the value are pushed, so the
   * typed store finds the reference, index and value on the stack.
   */
  private void evaluateArrayAssignment ( ArrayAccess aa, Expression er, ClassMethod method) {
    Type baseType          = er.getType();
    Expression[] indices   = aa.getIndices();
    int indicesLength      = indices.length;
    
    aa.getArray().visit( this, method );
    
    // aaload takes a reference and an int and leaves one reference, a net drop of one slot.
    for (int i = 0; i < (indicesLength-1); i++){
      indices[i].visit( this, method );
      method.op_aaload();
      decStack(1);
    }
    
    indices[indicesLength-1].visit( this, method );
    
    er.visit(this,method);
    
    evaluateArrayStore( baseType, method);
  }
  
  /**
   * Each store pops the reference, the index and the value: three slots, or four when the value is
   * long or double. The opcode follows the type passed in, and every non-primitive type falls to
   * aastore.
   */
  private void evaluateArrayStore(Type baseType, ClassMethod method){
    if (baseType == PrimitiveType.BOOLEAN){ method.op_bastore(); decStack(3); }
    else if (baseType == PrimitiveType.CHAR){ method.op_castore(); decStack(3); }
    else if (baseType == PrimitiveType.INTEGER){ method.op_iastore(); decStack(3); }
    else if (baseType == PrimitiveType.LONG){ method.op_lastore(); decStack(4); }
    else if (baseType == PrimitiveType.FLOAT){ method.op_fastore(); decStack(3); }
    else if (baseType == PrimitiveType.DOUBLE){ method.op_dastore(); decStack(4); }
    else { method.op_aastore(); decStack(3); }  
  }


  /**
   * A missing expression emits a plain return. Otherwise the value is generated and returned with
   * the instruction for its type, with int, char and boolean sharing ireturn.
   */
  public Object visitReturn ( Return r, Object param ){
    ClassMethod method = (ClassMethod) param;
    Expression expr = r.getExpression();
    
    if( expr == null) {    
      method.op_return();
    }else {
      expr.visit( this, method );
      
      Type exprT = expr.getType();

      if ( exprT instanceof PrimitiveType ) {
        if ( exprT == PrimitiveType.DOUBLE ) { method.op_dreturn(); decStack(2); }
        else if ( exprT == PrimitiveType.FLOAT ) { method.op_freturn(); decStack(1); }
        else if ( exprT == PrimitiveType.LONG ) { method.op_lreturn(); decStack(2); }
        else if ( exprT == PrimitiveType.BOOLEAN || exprT == PrimitiveType.INTEGER
                  || exprT == PrimitiveType.CHAR ) { method.op_ireturn(); decStack(1); }
      } else  { method.op_areturn(); decStack(1); }
    }
    return null;    
  }


  /**
   * Loads a field after its receiver. getstatic pushes one or two slots, while getfield replaces
   * the receiver reference with the value, so the depth grows by one only for long and double.
   * Returns the field's type.
   */
  public Object visitFieldAccess( FieldAccess fa, Object param ){
    ClassMethod method     = (ClassMethod) param;
    Field field            = fa.getField();
    Type fieldType         = field.getType();
    String fieldTypeName   = (String) fieldType.visit( this, param );
    Expression exprLeft    = fa.getExpressionLeft();
    String className       = ((ObjectType)exprLeft.getType()).getGClass().getName().replace('.','/');
    
    exprLeft.visit( this, param );
    
    if(field.hasModifier(4)){
       method.op_getstatic(className, field.getName(), fieldTypeName);
       if ( (fieldType == PrimitiveType.DOUBLE) || (fieldType == PrimitiveType.LONG) )
         incStack(2);
       else
         incStack(1);
    } else {
       method.op_getfield(className, field.getName(), fieldTypeName);
       if ( (fieldType == PrimitiveType.DOUBLE) || (fieldType == PrimitiveType.LONG) )
         incStack(1);
    }
    return field.getType();
  }


  /**
   * Loads a local from its slot with the load for its type and returns that type; long and double
   * push two slots.
   */
  public Object visitVariable( Variable v, Object param ){
    ClassMethod method = (ClassMethod) param;
    int posicao = getVarIndice(v);
    Type vartype = v.getType();
    
    if ( vartype instanceof PrimitiveType ) {
      if ( vartype == PrimitiveType.DOUBLE ){ method.op_dload(posicao); incStack(2); }
      else if ( vartype == PrimitiveType.FLOAT ) { method.op_fload(posicao); incStack(1); }
      else if ( vartype == PrimitiveType.LONG ) {	method.op_lload(posicao); incStack(2); }
      else if ( vartype == PrimitiveType.INTEGER || vartype == PrimitiveType.CHAR
                || vartype == PrimitiveType.BOOLEAN ){ method.op_iload(posicao); incStack(1); }
    } else { method.op_aload(posicao); incStack(1);}
    
    return vartype;
  }


  /**
   * Pushes a literal with the smallest instruction that holds it and raises the depth by its
   * width. A char becomes an int constant that is visited again and does its own incStack, so
   * stackAdd stays 0 on that path. A value of any other class pushes nothing.
   */
  public Object visitConstant( Constant c, Object param ){
    ClassMethod method = (ClassMethod) param;
    Object value = c.getValue();
    int stackAdd = 0;
    
    if (value instanceof Character) {
      Constant i = new Constant((int)((Character)value).charValue());
      visitConstant(i, param);      
    }else if (value instanceof Boolean){
      if ( ((Boolean)value).booleanValue() ) method.op_iconst_1();
      else method.op_iconst_0();
      stackAdd = 1;
    }else if (value instanceof Integer) {
      int num = ((Integer)value).intValue();
      // Integers from -1 to 5 have dedicated iconst forms. Larger values use bipush within the
      // byte range, sipush within the short range and ldc from the constant pool beyond that, so
      // 100 gives bipush, 1000 gives sipush and 70000 gives ldc.
      if (num >= -1 && num <= 5) {
        switch (num) {
          case -1: method.op_iconst_m1(); break;
          case  0: method.op_iconst_0(); break;
          case  1: method.op_iconst_1(); break;
          case  2: method.op_iconst_2(); break;
          case  3: method.op_iconst_3(); break;
          case  4: method.op_iconst_4(); break;
          case  5: method.op_iconst_5(); break;
        }
      } else {
        if (num >= -128 && num <= 127) {
          method.op_bipush(num);
        } else if (num >= -32768 && num <= 32767){
          method.op_sipush(num);
        } else {
          int index = method.getConstantPool().getConstant(num);
          method.op_ldc(index);
        }
      }
      stackAdd = 1;
    }else if (value instanceof Float) {
      float num = ((Float)value).floatValue();
      int index = method.getConstantPool().getConstant(num);
      method.op_ldc(index);
      stackAdd = 1;
    }else if (value instanceof Double){
      double num = ((Double)value).doubleValue();
      int index = method.getConstantPool().getConstant(num);
      method.op_ldc2_w(index);
      stackAdd = 2;
    }else if (value instanceof Long) {
      long num = ((Long)value).longValue();
      int index = method.getConstantPool().getConstant(num);
      method.op_ldc2_w(index);
      stackAdd = 2;
    }else if (value instanceof Short) {
      method.op_sipush(((Short)value).shortValue());
      stackAdd = 1;
    }else if (value instanceof String) {
      int index = method.getConstantPool().getConstant((String)value);
      method.op_ldc(index);
      stackAdd = 1;
    }
    
    incStack(stackAdd);    

    return null;
  }


  /**
   * this is local slot 0 in an instance method.
   */
  public Object visitCurrentObject( CurrentObject co, Object param ){
    ClassMethod method = (ClassMethod) param;
    method.op_aload_0();

    incStack(1);

    return null;
  }


  /**
   * For a pre-operation the command runs before the target's value is loaded, so the loaded value
   * is the updated one. For a post-operation the value is loaded first and keeps the old value.
   * The value is loaded only when the node is used as an expression.
   */
  public Object visitSideEffectExpression( SideEffectExpression see, Object param ){
    VisitorNode target = see.getTarget();

    if ( see.isPreOperation() ){
      see.getCommand().visit( this, param );
    }
    
    if ( see.isExpression() ){
      target.visit( this, param );
    }

    if ( !see.isPreOperation()  ){
        see.getCommand().visit( this, param );
    }
    return null;
  }


  /**
   * super is loaded from slot 0 like this; visitMethodCall sees the SuperClassObject receiver and
   * uses invokespecial instead of virtual dispatch.
   */
  public Object visitSuperClassObject( SuperClassObject so, Object param ){
     ClassMethod method = (ClassMethod) param;
     method.op_aload_0();
     incStack(1);
     return null;
  }


  /**
   * new and dup leave two references, and the constructor call consumes the arguments and one
   * reference, leaving the other as the result. A constructor taking int and long pushes 2, then 1
   * + 2 for the arguments, and decStack(3 + 1) leaves depth 1.
   */
  public Object visitNewObject( NewObject no, Object param ){
    ClassMethod method = (ClassMethod) param;
    ObjectType type = no.getObjectType();
    Expression[] args = no.getArguments();
    String className = type.getGClass().getName().replace('.','/');
    int stackSub = 0;
    String descriptor = evaluateMethodType(no.getConstructor());

    int cpindex = method.getConstantPool().getClass(className);
    
    method.op_new(cpindex);
    method.op_dup();
    incStack(2);

    for (int i = 0; i < args.length; i++){
      args[i].visit( this, param);
      Type exprTipo = args[i].getType();
      if ((exprTipo==PrimitiveType.DOUBLE)||(exprTipo==PrimitiveType.LONG))
        stackSub+=2;
      else stackSub++;
    }
    
    method.op_invokespecial(className, "<init>", descriptor);
    decStack(stackSub+1);
    return null;
  }


  public Object visitNullObject( NullObject no, Object param ){
     ClassMethod method = (ClassMethod) param;
     method.op_aconst_null();
     incStack(1);     
     return null;
  }


  /**
   * Operators 14 and 15 take the branch path. Every other operator evaluates both operands and
   * dispatches on the first operand's type, so both operands must already have that type.
   */
  public Object visitBinaryExpression( BinaryExpression be, Object param ){
    ClassMethod method = (ClassMethod) param;

    Expression op1 = be.getOperand1();
    VisitorNode op2 = be.getOperand2();
    Type t = op1.getType();
    int operator = be.getOperator();

    // || and && as values short-circuit as they do in conditions
    if ( operator == 14 || operator == 15 ) {
      // The branch code is followed directly by isFalse, so falling through and jumping both reach
      // the false push. Only one of the two constants runs, hence a single incStack(1).
      Label isTrue = new Label(), isFalse = new Label(), next = new Label();
      evaluateBranchExpression( be, isTrue, isFalse, method );
      method.setLabel( isFalse );
      method.op_iconst_0();
      method.op_goto( next );
      method.setLabel( isTrue );
      method.op_iconst_1();
      method.setLabel( next );
      incStack(1);
      return null;
    }

    // Both operands are left on the stack; the type-specific helper emits the operator and
    // corrects the depth.
    op1.visit( this, param );
    op2.visit( this, param );
    
    if ( t == PrimitiveType.DOUBLE ) evaluateDoubleOPExpression(method,operator);
    else if ( t == PrimitiveType.FLOAT ) evaluateFloatOPExpression(method,operator);
    else if ( t == PrimitiveType.LONG ) evaluateLongOPExpression(method,operator);
    else if ( (t == PrimitiveType.INTEGER) || (t == PrimitiveType.CHAR) || (t == PrimitiveType.BOOLEAN))
   	  evaluateIntegerOPExpression(method,operator);
    else if (  t instanceof ObjectType )
   	  evaluateObjectOPExpression(method,operator);
    else
      System.out.println("[BYTECODE GEN] Tipo inesperado!");

    return null;
  }


  /**
   * Operator 6 negates by type. Operator 13 flips a boolean by xor with 1 and complements other
   * integers by xor with -1, for example 5 ^ -1 = -6. Negation leaves the depth unchanged, and the
   * constant pushed for xor is popped again by the xor.
   */
  public Object visitUnaryExpression( UnaryExpression ue, Object param ){
    ClassMethod method = (ClassMethod) param;
    
  	Expression operand = ue.getOperand();
    int operator = ue.getOperator();
    Type t = operand.getType();
    
    operand.visit( this, param );

    switch (operator) {
      case 6:
        if (t == PrimitiveType.INTEGER) method.op_ineg();
        else if (t == PrimitiveType.LONG) method.op_lneg();
        else if (t == PrimitiveType.FLOAT) method.op_fneg();
        else if (t == PrimitiveType.DOUBLE) method.op_dneg();
        break;
      case 13:
        if ( t == PrimitiveType.BOOLEAN ) {
          method.op_iconst_1(); incStack(1);
          method.op_ixor(); decStack(1);
        }
        else {
          method.op_iconst_m1(); incStack(1);
          method.op_ixor(); decStack(1);
        }
        break;
      default:
        System.out.println("[BYTECODE GEN] Operador unario invalido: " + operator );
    }
    return null;
  }


  // Comparisons jump to the label that pushes false; otherwise true is pushed
  private void evaluateIntegerOPExpression ( ClassMethod method, int operator ) {
    // Two int operands become one int in every handled case, so one decStack(1) covers arithmetic,
    // bitwise and comparison operators. Example: 3 and 5 under operator 7 reach if_icmpge, which
    // does not jump, so 1 is pushed. An unknown operator returns before any depth change.
    Label greater=null;
    boolean pushBoolean = false;

    switch (operator) {
      case 2:
          method.op_isub();
          break;
      case 3:
          method.op_idiv();
          break;
      case 4:
          method.op_irem();
          break;
      case 5:
          method.op_imul();
          break;
      case 1:
          method.op_iadd();
          break;
      case 7:
          pushBoolean=true;
          greater=new Label();
          method.op_if_icmpge(greater);
          break;
      case 11:
          pushBoolean=true;
          greater=new Label();
          method.op_if_icmpgt(greater);
          break;
      case 8:
          pushBoolean=true;
          greater=new Label();
          method.op_if_icmple(greater);
          break;
      case 12:
          pushBoolean=true;
          greater=new Label();
          method.op_if_icmplt(greater);
          break;
      case 9:
          pushBoolean=true;
          greater=new Label();
          method.op_if_icmpne(greater);
          break;
      case 10:
          pushBoolean=true;
          greater=new Label();
          method.op_if_icmpeq(greater);
          break;
      case 14:
          method.op_ior();
          break;
      case 15:
          method.op_iand();
          break;
      case 16:
          method.op_ixor();
          break;
      default:
          System.out.println("[BYTECODE GEN] Operador " + operator + " nao se aplica!");
          return;
    }


    if(pushBoolean){
      Label next = new Label();
      method.op_iconst_1();
      method.op_goto(next);
      method.setLabel(greater);
      method.op_iconst_0();
      method.setLabel(next);
    }
    decStack(1);
  }


  /**
   * Has the same shape as the int helper, but comparisons first reduce the two floats to an int
   * with fcmpg and test it against zero. Two slots become one in every case, and an unknown
   * operator is also counted as one slot less.
   */
  private void evaluateFloatOPExpression ( ClassMethod method, int operator ) {
    boolean pushBoolean = false;
    Label equal;
    Label next = new Label();

    equal = new Label();

    switch (operator){
      case 2:
          method.op_fsub();
          break;
      case 3:
          method.op_fdiv();
          break;
      case 4:
          method.op_frem();
          break;
      case 5:
          method.op_fmul();
          break;
      case 1:
          method.op_fadd();
          break;
      case 7:
          pushBoolean=true;
          method.op_fcmpg();
          method.op_ifge(equal);
          break;
      case 11:
          pushBoolean=true;
          method.op_fcmpg();
          method.op_ifgt(equal);
          break;
      case 8:
          pushBoolean=true;
          method.op_fcmpg();
          method.op_ifle(equal);
          break;
      case 12:
          pushBoolean=true;
          method.op_fcmpg();
          method.op_iflt(equal);
          break;
      case 9:
          pushBoolean=true;
          method.op_fcmpg();
          method.op_ifne(equal);
          break;
      case 10:
          pushBoolean=true;
          method.op_fcmpg();
          method.op_ifeq(equal);
          break;
      default:
          System.out.println("[BYTECODE GEN] Operador " + operator + " nao se aplica!");
          break;
    }


    if(pushBoolean){
      method.op_iconst_1();
      method.op_goto(next);
      method.setLabel(equal);
      method.op_iconst_0();
      method.setLabel(next);
    }
    decStack(1);
  }


  /**
   * Double operands take two slots each. Arithmetic turns four slots into two (decStack(2)), and a
   * comparison turns four into one int through dcmpg and a test against zero (decStack(3)).
   */
  private void evaluateDoubleOPExpression ( ClassMethod method, int operator ) {
    boolean pushBoolean = false;
    Label equal = null;
    Label next = new Label();


    switch (operator){
      case 2:
          method.op_dsub();
          break;
      case 3:
          method.op_ddiv();
          break;
      case 4:
          method.op_drem();
          break;
      case 5:
          method.op_dmul();
          break;
      case 1:
          method.op_dadd();
          break;
      case 7:
          pushBoolean=true;
          equal = new Label();
          method.op_dcmpg();
          method.op_ifge(equal);
          break;
      case 11:
          pushBoolean=true;
          equal = new Label();
          method.op_dcmpg();
          method.op_ifgt(equal);
          break;
      case 8:
          pushBoolean=true;
          equal = new Label();
          method.op_dcmpg();
          method.op_ifle(equal);
          break;
      case 12:
          pushBoolean=true;
          equal = new Label();
          method.op_dcmpg();
          method.op_iflt(equal);
          break;
      case 9:
          pushBoolean=true;
          equal = new Label();
          method.op_dcmpg();
          method.op_ifne(equal);
          break;
      case 10:
          pushBoolean=true;
          equal = new Label();
          method.op_dcmpg();
          method.op_ifeq(equal);
          break;
      default:
          System.out.println("[BYTECODE GEN] Operador " + operator + " nao se aplica!");
          break;
    }


    if(pushBoolean){
      method.op_iconst_1();
      method.op_goto(next);
      method.setLabel(equal);
      method.op_iconst_0();
      method.setLabel(next);
      decStack(3);
    }else{
      decStack(2);
    }
  }

  /**
   * Same layout as the double helper with lcmp for comparisons: two slots less after arithmetic,
   * three after a comparison.
   */
  private void evaluateLongOPExpression ( ClassMethod method, int operator ) {
    boolean pushBoolean = false;
    Label equal = null;
    Label next = new Label();


    switch (operator){
      case 2:
          method.op_lsub();
          break;
      case 3:
          method.op_ldiv();
          break;
      case 4:
          method.op_lrem();
          break;
      case 5:
          method.op_lmul();
          break;
      case 1:
          method.op_ladd();
          break;
      case 7:
          pushBoolean=true;
          equal = new Label();
          method.op_lcmp();
          method.op_ifge(equal);
          break;
      case 11:
          pushBoolean=true;
          equal = new Label();
          method.op_lcmp();
          method.op_ifgt(equal);
          break;
      case 8:
          pushBoolean=true;
          equal = new Label();
          method.op_lcmp();
          method.op_ifle(equal);
          break;
      case 12:
          pushBoolean=true;
          equal = new Label();
          method.op_lcmp();
          method.op_iflt(equal);
          break;
      case 9:
          pushBoolean=true;
          equal = new Label();
          method.op_lcmp();
          method.op_ifne(equal);
          break;
      case 10:
          pushBoolean=true;
          equal = new Label();
          method.op_lcmp();
          method.op_ifeq(equal);
          break;
      default:
          System.out.println("[BYTECODE GEN] Operador " + operator + " nao se aplica!");
          break;
    }


    if(pushBoolean){
      method.op_iconst_1();
      method.op_goto(next);
      method.setLabel(equal);
      method.op_iconst_0();
      method.setLabel(next);
      decStack(3);
    }else{
      decStack(2);
    }

  }


  /**
   * References support only operators 9 and 10, compared with if_acmp and turned into 0 or 1. Any
   * other operator is reported, emits nothing and leaves the depth as it was.
   */
  private void evaluateObjectOPExpression ( ClassMethod method, int operator ) {
    boolean pushBoolean = false;
    Label equal = null;
    Label next;

    switch (operator) {
        case 9:
            pushBoolean=true;
            equal = new Label();
            method.op_if_acmpne(equal);
            break;
        case 10:
            pushBoolean=true;
            equal = new Label();
            method.op_if_acmpeq(equal);
            break;
        default:
            System.out.println("[BYTECODE GEN] Operador nao esperado: " + operator);
    }


    if(pushBoolean){
      next = new Label();
      method.op_iconst_1();
      method.op_goto(next);
      method.setLabel(equal);
      method.op_iconst_0();
      method.setLabel(next);
      decStack(1);
    }
  }


  /**
   * instanceof replaces the reference with an int, so the depth is unchanged. Arrays are named by
   * descriptor, classes by internal name.
   */
  public Object visitInstanceOf ( InstanceOf i, Object param ){
    ClassMethod method = (ClassMethod) param;
    ObjectType destinationType = i.getDestinationType();
    i.getExpression().visit( this, param );

    if (destinationType instanceof ArrayType)
      method.op_instanceof((String)destinationType.visit( this, param ));
    else
      method.op_instanceof(destinationType.getGClass().getName().replace('.','/'));

    return null;
  }


  /**
   * With an else block the layout is condition, false block at l2, goto next, then block at l1,
   * next. Without one, falseEntry is next itself, and falling through reaches the goto that skips
   * the then block. Example: if (c) A else B emits cond; B; goto next; l1: A; next:.
   */
  public Object visitIf ( If i, Object param ){
    ClassMethod method = (ClassMethod) param;
    Label l1 = new Label();
    Label l2 = new Label();
    Label next = new Label();

    Block bthen = i.getTrueBlock();
    Block belse = i.getFalseBlock();

    i.getExpression();

    if ( belse != null ) {
      evaluateBranchExpression(i.getExpression(), l1, l2, method);
      method.setLabel( l2 );
      belse.visit( this, method );
    }else{
      evaluateBranchExpression(i.getExpression(), l1, next, method);
    }

	  method.op_goto( next );

	  method.setLabel( l1 );
	  bthen.visit( this, method );
  	method.setLabel( next );

	  return null;
  }

  // Jumps to trueEntry when the expression holds; otherwise falls through
  private void evaluateBranchExpression ( Expression expr, Label trueEntry, Label falseEntry, ClassMethod method ) {
    // Callers place falseEntry right after the emitted code, so a jump to it and a fall-through
    // reach the same place. A constant condition must hold a Boolean: true becomes an
    // unconditional goto, and false emits nothing and falls through.
    if ( expr instanceof Constant ){
      boolean cond = ((Boolean)((Constant)expr).getValue()).booleanValue();
      if ( cond ) method.op_goto( trueEntry );
      
    } else if ( expr instanceof BinaryExpression ) {
      BinaryExpression b = (BinaryExpression) expr;
      Expression op1 = b.getOperand1();
      Expression op2 = b.getOperand2();
      Type op1Type = op1.getType();
      Label lNext = null;

      int operator = b.getOperator();
      switch (operator) {
        case 15:
        case 14:
          // Operator 15 needs both operands: a false first operand falls to goto falseEntry, and a
          // true one jumps to lNext, where the second operand decides. Operator 14 needs either: a
          // true first operand jumps straight to trueEntry, otherwise the second is tested at
          // lNext. The second operand is not evaluated when the first settles the result.
          if ( operator == 15 ) {
            lNext = new Label();
            evaluateBranchExpression( op1, lNext, falseEntry, method );
            method.op_goto( falseEntry );
            method.setLabel( lNext );
            evaluateBranchExpression( op2, trueEntry, falseEntry, method );
          }else {
            lNext = new Label();
            evaluateBranchExpression( op1, trueEntry, lNext, method );
            method.setLabel( lNext );
            evaluateBranchExpression( op2, trueEntry, falseEntry, method );
          }
          break;
        case 7:
        case 8:
        case 9:
        case 10:
        case 11:
        case 12:
          // The comparison operands are pushed, and evaluateBranchOperator, chosen by the first
          // operand's type, emits a jump that is taken when the comparison holds.
          op1.visit( this, method);
          op2.visit( this, method);
          if ( op1Type instanceof PrimitiveType )
            evaluateBranchOperator(operator, (PrimitiveType)op1Type, method, trueEntry);
          else if  ( op1Type instanceof ObjectType )
            evaluateBranchOperator(operator, (ObjectType)op1Type, method, trueEntry);
          else
            System.out.println("[BYTECODE GEN] Tipo inesperado: " + op1Type);
          break;
        case 16:
          // Operator 16 is evaluated as a value and treated as true when non-zero.
          expr.visit( this, method );
          method.op_ifne( trueEntry );
          decStack(1);
          break;
        default:
          System.out.println("[BYTECODE GEN] Operador invalido : \"" + operator + "\"!");
      }
    }
    else if (expr instanceof UnaryExpression && ((UnaryExpression) expr).getOperator() == 13)
           {
              // Negation swaps the labels, so the operand jumps to falseEntry when it holds. If it
              // falls through it was false, and the goto sends control to trueEntry, so this path
              // never falls through.
              evaluateBranchExpression( ((UnaryExpression)expr).getOperand(), falseEntry, trueEntry, method );
              method.op_goto(trueEntry);
           }else {
              // Any other expression, such as a variable, field or call, is evaluated to an int
              // and treated as true when non-zero.
              expr.visit( this, method );
              method.op_ifne(trueEntry);
              decStack(1);
            }
  }

  /**
   * Emits one conditional jump to trueEntry for operators 7 to 12 over operands already on the
   * stack. int, boolean and char compare directly with if_icmp, which pops both slots.
   */
  private void evaluateBranchOperator(int operator, PrimitiveType t, ClassMethod method, Label trueEntry ) {
    if (   (t == PrimitiveType.INTEGER)
        || (t == PrimitiveType.BOOLEAN)
        || (t == PrimitiveType.CHAR) ) {
      switch(operator) {
        case 7: method.op_if_icmplt(trueEntry); break;
        case 8: method.op_if_icmpgt(trueEntry); break;
        case 9: method.op_if_icmpeq(trueEntry); break;
        case 10: method.op_if_icmpne(trueEntry); break;
        case 11: method.op_if_icmple(trueEntry); break;
        case 12: method.op_if_icmpge(trueEntry); break;
        default:
          System.out.println("[BYTECODE GEN] Operador nao esperado: " + operator);
      }
      decStack(2);
    }else{
      if ( t == PrimitiveType.LONG ) {
        method.op_lcmp();
        // lcmp and the double compare turn four slots into one int (decStack(3)) and the float
        // compare turns two into one. The conditional jump below then pops that int.
        decStack(3);
      } else if ( t == PrimitiveType.FLOAT ){
        // fcmpl and dcmpl yield -1, and fcmpg and dcmpg yield 1, when either value is NaN.
        // Operators 8 and 12 test with ifgt and ifge, and the others with iflt, ifle, ifeq or
        // ifne. So on NaN, operators 7, 8, 9, 11 and 12 never jump and operator 10 always does.
        if ( operator == 8 || operator == 12 ) method.op_fcmpl();
        else method.op_fcmpg();
        decStack(1);
      }else if ( t == PrimitiveType.DOUBLE ) {
        if ( operator == 8 || operator == 12 ) method.op_dcmpl();
        else method.op_dcmpg();
        decStack(3);
      }else{
             System.out.println("[BYTECODE GEN] Tipo inesperado!!");
      }
      switch(operator) {
        case 7: method.op_iflt(trueEntry); break;
        case 8: method.op_ifgt(trueEntry); break;
        case 9: method.op_ifeq(trueEntry); break;
        case 10: method.op_ifne(trueEntry); break;
        case 11: method.op_ifle(trueEntry); break;
        case 12: method.op_ifge(trueEntry); break;
        default:
          System.out.println("[BYTECODE GEN] Operador nao esperado: " + operator);
      } 
      decStack(1);
    }
  }


  /**
   * References compare only under operators 9 and 10. Two slots are subtracted in every case, even
   * when the operator is reported as unexpected.
   */
  private void evaluateBranchOperator (int operator, ObjectType t, ClassMethod method, Label trueEntry ) {
    switch(operator) {
      case 9: method.op_if_acmpeq(trueEntry); break;
      case 10:  method.op_if_acmpne(trueEntry); break;
      default:
        System.out.println("[BYTECODE GEN] Operador nao esperado: " + operator);
    }
    decStack(2);
  }


  /**
   * The condition sits after the body and is entered through an initial goto. It is tested before
   * the first iteration and then once per iteration, with a single conditional jump back to
   * blockEntry.
   */
  public Object visitWhile ( While w, Object param ){
    ClassMethod method = (ClassMethod) param;
    Block block = w.getBlock();
    Label blockEntry = new Label();
    Label conditionEntry = new Label();
    Label next = new Label();
    
    method.op_goto( conditionEntry );
    method.setLabel( blockEntry );
    block.visit( this, method );
    method.setLabel( conditionEntry );
    evaluateBranchExpression( w.getExpression(), blockEntry, next, method );
    method.setLabel( next );
    return null;
  }


  /**
   * Pushes the receiver and the arguments, invokes, resets the depth to its value before the
   * receiver, and adds the width of the return value. A result not used as an expression is popped
   * at once, so the call leaves the stack as it found it.
   */
  public Object visitMethodCall( MethodCall mc, Object param ){
    ClassMethod method = (ClassMethod) param;
    Method m               = mc.getMethod();
    Type ret               = m.getReturnType();
    String descriptor      = evaluateMethodType(m);
    String methName        = m.getName();
    
    Expression[] args      = mc.getArguments();
    Expression exprLeft    = mc.getExpressionLeft();
    // The owner class is the receiver's static type. For a static call the receiver is a
    // ClassExpression, which pushes nothing.
    String className       = ((ObjectType)exprLeft.getType()).getGClass().getName().replace('.','/');
    
    int stackIni           = stackDepth;
    
    mc.getExpressionLeft().visit(this,method);
    
    for (int i = 0; i < args.length; i++){
        args[i].visit( this, param);
    }
    
    // Order matters: modifier 4 selects invokestatic first, and a constructor call uses
    // invokespecial on <init>. Modifier 3 or a super receiver also uses invokespecial, and
    // everything else dispatches with invokevirtual.
    if (m.hasModifier(4))
      method.op_invokestatic(className, methName, descriptor);
    else if (mc.isConstructor())
      method.op_invokespecial(className, "<init>", descriptor);
    else if (m.hasModifier(3))
      method.op_invokespecial(className, methName, descriptor);
    else if (exprLeft instanceof SuperClassObject)
      method.op_invokespecial(className, methName, descriptor);
    else 
      method.op_invokevirtual(className, methName, descriptor);
    
    // Subtracting everything pushed since stackIni removes the receiver and arguments whatever
    // their widths. A virtual call with one long argument pushed 1 + 2, and decStack(3) restores
    // the starting depth.
    decStack(stackDepth-stackIni);
    
    if ( (ret == PrimitiveType.LONG) || (ret == PrimitiveType.DOUBLE) )
    {
      incStack(2);
      if( !mc.isExpression() ) { method.op_pop2(); decStack(2);}
    }else if ( ret != PrimitiveType.VOID)
    {
      incStack(1);
      if( !mc.isExpression() ) { method.op_pop();  decStack(1);}
         
    }
    
    return null;
  }


  /**
   * Loads System.out, pushes the message string from the constant pool and calls print, which
   * consumes both, so the depth returns to where it started.
   */
  public Object visitPrint( Print p, Object param ){
    ClassMethod method = (ClassMethod) param;
    String outString = p.getMessage();
    
    method.op_getstatic("java/lang/System", "out", "Ljava/io/PrintStream;");
    incStack(1);
    int cpindex = method.getConstantPool().getConstant(outString);
    method.op_ldc(cpindex);
    incStack(1);
    method.op_invokevirtual("java/io/PrintStream", "print", "(Ljava/lang/String;)V");
    decStack(2);
    return null;
  }


  /**
   * arraylength swaps the reference for an int, leaving the depth unchanged.
   */
  public Object visitArrayLength( ArrayLength alen, Object param ){
    ClassMethod method = (ClassMethod) param;
    alen.getArray().visit( this, method );
    method.op_arraylength();
    return null;
  }


  /**
   * Pushes each dimension size, then creates the array. The creation instruction consumes all the
   * size ints and pushes one reference, hence decStack(taleDim-1): two sizes give depth 2, then 1.
   */
  public Object visitNewArray( NewArray array, Object param ){
    ClassMethod method = (ClassMethod) param;
    Expression[] dimensions = array.getDimensions();
    Expression[] initialValues = array.getInitialValues();
    ArrayType arrayType = array.getArrayType();

    int taleDim = dimensions.length;

    int atypeDim =  arrayType.getNumDimensions();

    for (int i = 0; i < taleDim; i++ ) {
      dimensions[i].visit( this, method );
    }

    if ( (taleDim == 1) && (atypeDim == 1) ) {
      Type t =  arrayType.getBaseType();
      // The byte is the element-type code the JVM defines for newarray with that primitive. Class
      // and array element types use anewarray with an internal name or a descriptor.
      if (t == PrimitiveType.INTEGER) {method.op_newarray((byte)10);}
      else if (t == PrimitiveType.BOOLEAN) {method.op_newarray((byte)4);}
      else if (t == PrimitiveType.CHAR) {method.op_newarray((byte)5);}
      else if (t == PrimitiveType.LONG) {method.op_newarray((byte)11);}
      else if (t == PrimitiveType.FLOAT){method.op_newarray((byte)6);}
      else if (t == PrimitiveType.DOUBLE){method.op_newarray((byte)7);}
      else if (t instanceof  ObjectType){
        ObjectType objtype = (ObjectType) t;
        String className = objtype.getGClass().getName().replace('.','/');
        method.op_anewarray(className);
      }
      else if (t instanceof  ArrayType){
        ArrayType arraytype = (ArrayType) t;
        String name = (String) arraytype.visit( this, null);
        method.op_anewarray(name);
      }
    }
    else if ( (taleDim == 1) && (atypeDim > 1) ) {
      // A single size for a multi-dimensional type creates only the outer array, whose elements
      // have the type one dimension lower and start as null.
      Type t = arrayType.getResultingType(1);
      method.op_anewarray((String)t.visit( this, null));
    }
    else if ( taleDim > 1 ) {
      // Several sizes at once use multianewarray with the full array descriptor and the number of
      // sizes given.
      method.op_multianewarray((String)arrayType.visit( this, null), taleDim);
    }

    decStack(taleDim-1);
    // Each initial value is stored while the array is kept: dup copies the reference, index i and
    // the value are pushed, and the store pops all three. The array reference therefore stays on
    // the stack when the loop ends.
    for (int i=0; i<initialValues.length; i++){
      method.op_dup();
      incStack(1);
      new Constant(i).visit(this,method);
      initialValues[i].visit(this,param);
      evaluateArrayStore(initialValues[i].getType(),method);
    }
    return null;
  }


  /**
   * Loads the array, walks the outer dimensions with aaload, then loads the element for the access
   * type. The element load replaces the reference and index with the value: one slot less for
   * narrow types, none for long and double. For an int a[i][j] the depth goes 1, 2, 1, 2, then 1.
   */
  public Object visitArrayAccess( ArrayAccess aa, Object param ){
    ClassMethod method = (ClassMethod)param;
    Type atype = aa.getType();
    Expression[] indices = aa.getIndices();
    
    int indicesLength = indices.length;

    aa.getArray().visit( this, param );
    
    for ( int i = 0; i < (indicesLength-1); i++ ) {
      indices[i].visit( this, param );
      method.op_aaload();
      decStack(1);
    }

    indices[indicesLength-1].visit( this, param );
    if ( atype == PrimitiveType.BOOLEAN ){method.op_baload(); decStack(1);}
    else if ( atype == PrimitiveType.CHAR ){method.op_caload(); decStack(1);}
    else if ( atype == PrimitiveType.INTEGER ){method.op_iaload(); decStack(1);}
    else if ( atype == PrimitiveType.LONG ){method.op_laload();}
    else if ( atype == PrimitiveType.FLOAT ){method.op_faload(); decStack(1);}
    else if ( atype == PrimitiveType.DOUBLE ){method.op_daload();}
    else {method.op_aaload(); decStack(1);}
       

    return null;
  }


  /**
   * Emits nothing, so static field accesses and calls built on a ClassExpression have no receiver
   * on the stack.
   */
  public Object visitClassExpression( ClassExpression ce, Object param ){
    return null;
  }


  /**
   * checkcast keeps the reference on the stack, so the depth does not change. The target is a
   * descriptor for arrays and an internal name for classes, and any other type fails the
   * ObjectType cast.
   */
  public Object visitCast( Cast c, Object param ){
    ClassMethod method = (ClassMethod) param;
    VisitorNode expr = c.getExpression();
    Type type = c.getType();
    expr.visit( this, method );
    if ( type instanceof  ArrayType){
        method.op_checkcast((String) type.visit( this, null));
    }else{
        method.op_checkcast(((ObjectType) type).getGClass().getName().replace('.','/'));
    }
    
    return null;
  }


  /**
   * Source and target must both be primitives. The helper for the target emits the conversion and
   * adjusts the depth by the width change; double to int emits d2i and drops one slot.
   */
  public Object visitConversion(Conversion c, Object param){
    ClassMethod method = (ClassMethod) param;
    Expression expr = c.getExpression();
    PrimitiveType orig = ((PrimitiveType)expr.getType());
    PrimitiveType dest = c.getFinalType();

    expr.visit( this, param );

    if ( dest == PrimitiveType.CHAR ) evaluateCharConversion(orig,method);
    else if ( dest == PrimitiveType.INTEGER ) evaluateIntegerConversion(orig,method);
    else if ( dest == PrimitiveType.LONG ) evaluateLongConversion(orig,method);
    else if ( dest == PrimitiveType.FLOAT ) evaluateFloatConversion(orig,method);
    else if ( dest == PrimitiveType.DOUBLE ) evaluateDoubleConversion(orig,method);
    else
      System.out.println("[BYTECODE GEN] Tipo inesperado - " + dest);
    return null;
  }


  /**
   * Narrowing to char goes through int: long and double are first cut to int, dropping one slot,
   * and then i2c runs, while int needs only i2c. Other origins, char included, are reported
   * without emitting anything.
   */
  private void evaluateCharConversion (PrimitiveType orig, ClassMethod method) {
    if ( orig == PrimitiveType.INTEGER ) method.op_i2c();
    else if ( orig == PrimitiveType.LONG ){ method.op_l2i(); decStack(1); method.op_i2c();}
    else if ( orig == PrimitiveType.FLOAT ) {method.op_f2i(); method.op_i2c();}
    else if ( orig == PrimitiveType.DOUBLE ){method.op_d2i(); decStack(1); method.op_i2c();}
    else
      System.out.println("[BYTECODE GEN] Tipo de origem inesperado - " + orig);
  }


  /**
   * long and double lose a slot in the conversion to int, while float keeps its width. Other
   * origins emit nothing.
   */
  private void evaluateIntegerConversion (PrimitiveType orig, ClassMethod method) {
    if ( orig == PrimitiveType.LONG ){ method.op_l2i(); decStack(1);}
    else if ( orig == PrimitiveType.FLOAT ) method.op_f2i();
    else if(orig == PrimitiveType.DOUBLE){ method.op_d2i(); decStack(1);}
    else
      System.out.println("[BYTECODE GEN] Tipo de origem inesperado - " + orig);
  }


  /**
   * int, char and float gain a slot when widened to long; d2l keeps two slots.
   */
  private void evaluateLongConversion (PrimitiveType orig, ClassMethod method) {
    if ( (orig == PrimitiveType.CHAR) || (orig == PrimitiveType.INTEGER))
    {  method.op_i2l(); incStack(1);}
    else if ( orig == PrimitiveType.FLOAT ){ method.op_f2l(); incStack(1);}
    else if(orig == PrimitiveType.DOUBLE) method.op_d2l();
    else
      System.out.println("[BYTECODE GEN] Tipo de origem inesperado - " + orig);
  }


  /**
   * long and double lose a slot when narrowed to float; int and char keep one slot with i2f.
   */
  private void evaluateFloatConversion (PrimitiveType orig, ClassMethod method) {
    if ( (orig == PrimitiveType.CHAR) || (orig == PrimitiveType.INTEGER))
      method.op_i2f();
    else if ( orig == PrimitiveType.LONG ) { method.op_l2f(); decStack(1);}
    else if(orig == PrimitiveType.DOUBLE) {method.op_d2f(); decStack(1);}
    else
      System.out.println("[BYTECODE GEN] Tipo de origem inesperado - " + orig);
  }


  /**
   * int, char and float gain a slot when widened to double; l2d keeps two.
   */
  private void evaluateDoubleConversion (PrimitiveType orig, ClassMethod method) {
    if ( (orig == PrimitiveType.CHAR) || (orig == PrimitiveType.INTEGER))
    { method.op_i2d();incStack(1);}
    else if ( orig == PrimitiveType.LONG ) method.op_l2d();
    else if(orig == PrimitiveType.FLOAT){method.op_f2d();  incStack(1);}
    else
      System.out.println("[BYTECODE GEN] Tipo de origem inesperado - " + orig);
  }

}
