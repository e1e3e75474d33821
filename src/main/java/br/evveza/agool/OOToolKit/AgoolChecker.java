/*
 * Runs contextual analysis of an AGOOL program tree in three stages that share one SymbolTable,
 * one error list and one error flag: class members are inserted into the table, CheckerStep1
 * resolves names, links and provisional types, and CheckerStep2 checks types. Each stage runs only
 * when the previous one left foundError false, because later visitors read what earlier ones
 * stored on the nodes, such as the Method chosen for a call. Besides checking, the passes edit the
 * tree: they add default constructors, explicit receivers, Conversion nodes, superclass
 * constructor calls and trailing returns. Failures are collected as AgoolCheckerError objects and
 * read back through getErrors.
 */
package br.evveza.agool.OOToolKit;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.Vector;

/**
 *
 * Classe que implementa as fases 1 e 2 da Análise Contextual para a linguagem
 * AGOOL. <br>
 *
 * A Fase 1 consiste em um percurso sobre a árvore de sintaxe abstrata para
 * estabelecer as relações de herança entre as classes, verificar a consistência
 * das definições dos atributos e métodos e explicitar o conjunto de
 * identificadores visíveis em determinado momento da análise (implementada com
 * base na classe SymbolTable). <br>
 *
 * A Fase 2 consiste em usar as informações levantadas na Fase 1 (utilizando os
 * símbolos visíveis para determinar os tipos das expressões, por exemplo) para
 * em uma segunda visitação a árvore de sintaxe abstrata verificar a consistência
 * dos tipos de atribuições e conversões implícitas feitas na linguagem, por
 * exemplo, verificar se as expressões envolvidas em um comando condicional são
 * de tipo booleano. <br>
 *
 * A análise é realizada pelo método checkProgram(AgoolProgram).
 */
public final class AgoolChecker {
    /**
     * Shared by both checkers and by insertSymbols; it is cleared at the start of each
     * checkProgram call together with the error list, so one AgoolChecker can check several
     * programs in turn.
     */
    private SymbolTable table;

    private CheckerStep1 checker1;

    private CheckerStep2 checker2;

    /**
     * Set whenever an error is recorded; checkProgram reads it between stages to stop early and
     * returns its negation.
     */
    protected boolean foundError;

    /**
     * Receives only AgoolCheckerError objects in this code, which getErrors relies on when copying
     * into a typed array.
     */
    protected Vector errors;

    /**
     * When true, both checkers print the stage, class and method being visited to standard output.
     */
    private boolean debug = false;

    /** Flag utilizado no percurso dos nohs.
     * (indica se o No eh chamado dentro de uma expressao ou nao)
     */
    private static Object STATEMENT_FLAG = new Object();

    /**
     * Message for the RuntimeException CheckerStep2 throws when it reaches a type node.
     */
    private static String NOT_IMPLEMENTED_MSG =
            "ERRO: noh invalido visitado na Analise Contextual!";

    private AgoolProgram program;  // current

    /** Creates a new instance of AgoolChecker */
    public AgoolChecker() {
        // Both checkers are inner classes and read this object's table, errors, foundError and
        // debug directly.
        this.checker1 = new CheckerStep1();
        this.checker2 = new CheckerStep2();
        this.table = new SymbolTable();
        this.errors = new Vector();
    }

    // ====================================================================
    //                       Analise Contextual
    // ====================================================================

    public final boolean checkProgram(AgoolProgram p) {
        // Resetting the errors and the table first makes each call independent of earlier ones.
        // Symbol insertion must succeed before CheckerStep1 runs, and CheckerStep1 must succeed
        // before CheckerStep2, which assumes resolved methods, fields and types on the nodes.
        this.foundError = false;
        this.errors.clear();
        this.table.clear();
        this.program = p;

        try {
            this.insertSymbols(p);

            if (this.foundError) {
                return false;
            }
            this.checker1.visit(p, null);

            if (this.foundError) {
                return false;
            }
            this.checker2.visit(p, null);

            return !this.foundError;
        } catch (Exception e) {
            this.errors.add(new AgoolCheckerError(e));
            this.foundError = true;
        } catch (AgoolCheckerError e) {
            this.errors.add(e);
            this.foundError = true;
        }

        return !this.foundError;
    }

    /**
     * Same staging as the one-argument form, but the library first adds its class definitions to
     * the program and is attached to the table, so those classes go through symbol insertion and
     * both checks with the program's own classes.
     */
    public final boolean checkProgram(AgoolProgram p, LanguageLibrary lib) {
        this.foundError = false;
        this.errors.clear();
        this.table.clear();
        this.program = p;

        try {
            lib.addClassDefinitions(p);
            this.table.setLibrary(lib);
            this.insertSymbols(p);

            if (this.foundError) {
                return false;
            }
            this.checker1.visit(p, null);

            if (this.foundError) {
                return false;
            }
            this.checker2.visit(p, null);

            return !this.foundError;
        } catch (Exception e) {
            this.errors.add(new AgoolCheckerError(e));
            this.foundError = true;
        } catch (AgoolCheckerError e) {
            this.errors.add(e);
            this.foundError = true;
        }

        return !this.foundError;
    }

    public final boolean foundErrors() {
        return this.foundError;
    }

    /**
     * Returns a new array of the recorded errors in the order they were added; it is empty after a
     * check with no errors.
     */
    public final AgoolCheckerError[] getErrors() {
        AgoolCheckerError[] errs = new AgoolCheckerError[this.errors.size()];

        this.errors.toArray(errs);
        return errs;
    }

    // ========================================================================
    //  Funcoes Auxiliares
    // ========================================================================

    private void insertSymbols(AgoolProgram p) {
        // A class whose putSymbol call returns false becomes the current class scope and has its
        // methods and fields inserted under it; any other result is reported as a repeated symbol.
        // Errors do not stop the loop, so every class is tried.
        GClass[] classes = p.getClasses();

        for (int i = 0; i < classes.length; i++)
            if (!this.table.putSymbol(classes[i])) {
                this.table.setClassScope(classes[i].getName());
                this.insertSymbols(classes[i]);
            } else {
                this.errors.add(new AgoolCheckerError("ERRO (Fase 0) - Simbolo repetido: " +
                        classes[i].getName()));
                this.foundError = true;
            }
    }

    /**
     * Relies on the class scope set by the caller. A true result from putSymbol for a method or
     * field is reported as a repeated symbol and the loop goes on with the remaining members.
     */
    private void insertSymbols(GClass c) {
        Method[] methods = c.getMethods();
        Field[] fields = c.getFields();

        for (int i = 0; i < methods.length; i++)
            if (this.table.putSymbol(methods[i])) {
                this.errors.add(new AgoolCheckerError("ERRO (Fase 0) - Simbolo repetido: " +
                        methods[i].getName()));
                this.foundError = true;
            }

        for (int i = 0; i < fields.length; i++)
            if (this.table.putSymbol(fields[i])) {
                this.errors.add(new AgoolCheckerError("ERRO (Fase 0) - Simbolo repetido: " +
                        fields[i].getName()));
                this.foundError = true;
            }
    }

    /**
     * Every PrimitiveType except BOOLEAN and VOID counts as numeric.
     */
    private boolean isNumericalType(Type t) {
        return (t instanceof PrimitiveType) && (t != PrimitiveType.BOOLEAN) && (t != PrimitiveType.VOID);
    }

    /**
     * Decides implicit convertibility. Object destinations accept null and any class whose
     * superclass chain, starting at the class itself, reaches the destination class; an object
     * source never converts to a non-object destination. Primitives use their positions in
     * PrimitiveType.convChain: orig at index i converts to dest at index j only if i <= j.
     */
    public static boolean canBeConverted(Type orig, Type dest) {
        boolean ret = false;
        PrimitiveType[] convChain = PrimitiveType.convChain;

        if ((orig == dest) || orig.equals(dest)) { // nao usa array de controle
            return true;
        }

        // verifica primeiro o tipo destino pois null não tem o metodo getGClass() (da classe ObjectType)
        if (dest instanceof ObjectType) {
            if (orig instanceof NullType) {
                ret = true;
            } else if (orig instanceof ObjectType) {
                GClass gc2 = ((ObjectType) dest).getGClass();
                GClass gc1 = ((ObjectType) orig).getGClass();

                // Example: with classes C extends B extends A, orig C and dest A compare C, then
                // B, then A, and succeed; orig A with dest C walks from A to the root without a
                // match and fails.
                while ((gc1 != null) && !ret) {
                    ret = gc1.equals(gc2);
                    gc1 = gc1.getSuperClass();
                }
            }
        } else if (orig instanceof ObjectType) {
            ;
        } else {
            // These starting values make an unlisted type fail: with a chain of length 3, an
            // unlisted orig keeps i = 3, which no j in 0..2 reaches, and an unlisted dest keeps j
            // = -1.
            int i = convChain.length;
            int j = -1;

            for (int k = 0; k < convChain.length; k++) {
                if (convChain[k] == orig) {
                    i = k;
                }

                if (convChain[k] == dest) {
                    j = k;
                }
            }

            // Example: orig at index 0 and dest at index 2 give 0 <= 2, so true; swapped they give
            // 2 <= 0, so false.
            ret = i <= j;
        }

        return ret;
    }

    /**
     * Returns exp itself when it already has type t, otherwise a Conversion of exp to t. The
     * expression's type must be a PrimitiveType or the cast throws ClassCastException; callers put
     * the result in place of the original node.
     */
    private Expression convert(Expression exp, PrimitiveType t) {
        Expression ne;

        if (((PrimitiveType) exp.getType()).equals(t)) {
            ne = exp;
        } else {
            ne = new Conversion(exp, t);
        }

        return ne;
    }

    // ========================================================================
    // ========================================================================
    //
    // CHECKERS: a partir daqui ha dois checkers (1 e 2), cada um implementando
    // uma fase da analise contextual
    //
    // ========================================================================
    // ========================================================================
    // ========================================================================
    //
    //              ANALIZADOR CONTEXTUAL - FASE 1
    //
    // ========================================================================
    final class CheckerStep1 implements Visitor {
        /**
         * Phase 1 visitor: resolves superclasses, types, fields and called methods, fills in
         * receivers and array shapes, and gives expressions provisional types. ca is the class
         * whose members are being visited and is read by nodes for the current object, its
         * superclass and unqualified members.
         */
        GClass ca;

        /**
         * Works in two passes over the classes. The first links each superclass, adds a default
         * constructor where none is declared and resolves field types and initializers; the second
         * visits method bodies. So all class links and field types exist before any body is
         * examined, whatever the order in which classes are declared.
         */
        public Object visit(AgoolProgram p, Object arg) {
            GClass[] classes = p.getClasses();
            int len = classes.length;

            if (debug) {
                System.out.println(">> AgoolChecker Step 1");
            }

            for (int i = 0; i < len; i++) {
                // A class whose superclass is already set is left as it is; otherwise its
                // superclass name must match exactly one class in the table, and zero or several
                // matches are recorded as errors.
                if (classes[i].getSuperClass() == null) {
                    String superClassName = classes[i].getSuperClassName();
                    Vector v = table.getGClass(superClassName);

                    if (v.size() == 1) {
                        classes[i].setSuperClass((GClass) v.get(0));
                    } else if (v.size() > 1) {
                        errors.add(new AgoolCheckerError("ERRO (1) - Multiplas definicoes para o nome: " +
                                superClassName));
                        foundError = true;
                    } else {
                        errors.add(new AgoolCheckerError("ERRO (1) - Classe nao encontrada: " + superClassName));
                        foundError = true;
                    }
                }

                // The scope and ca must point at this class before the constructor lookup and the
                // field visits, which resolve names relative to it.
                table.setClassScope(classes[i].getName());
                ca = classes[i];

                // sem construtor declarado: cria um construtor padrao vazio
                if (table.getMethod(Method.CONSTRUCTOR_NAME) == null) {
                    // The added constructor has no formals and an empty body; it is also put into
                    // the table so that object creation and constructor calls can find it.
                    Method consMethod = new Method(new int[] { 2 }, new Variable[0], new Block());

                    classes[i].addMethod(consMethod);
                    table.putSymbol(consMethod);
                }

                // antecipa tipos dos campos fornecidos, para consistencia na hora
                // da verificacao das expressoes (exp1 deve ser conversivel a exp2)
                Field[] fields = classes[i].getFields();

                for (int j = 0; j < fields.length; j++) {
                    fields[j].visit(this, arg);
                }
            }

            for (int i = 0; i < len; i++) {
                // Each class is given its own scope again because the first loop left the scope at
                // the last class.
                ca = classes[i]; // classe atual usada no escopo dos visits abaixo

                table.setClassScope(ca.getName());
                classes[i].visit(this, arg);
            }

            return null;
        }

        /**
         * Only methods are visited here; fields were already handled in the first pass of
         * visit(AgoolProgram).
         */
        public Object visitGClass(GClass c, Object arg) {
            Field[] fields = c.getFields();
            Method[] methods = c.getMethods();

            if (debug) {
                System.out.println("====== Classe " + c.getName());
            }

            for (int i = 0; i < methods.length; i++) {
                methods[i].visit(this, null);
            }

            return null;
        }

        /**
         * The array and indices are visited first so their types are known. The array expression
         * must have an ArrayType; the access gets, only if it has none yet, the type left after
         * applying indices.length indices, and CheckerStep2 later checks the count.
         */
        public Object visitArrayAccess(ArrayAccess aa, Object arg) {
            // acesso a um elemento num array
            Expression[] indices = aa.getIndices();
            Expression array = aa.getArray();

            array.visit(this, null);

            for (int i = 0; i < indices.length; i++) {
                indices[i].visit(this, null);
            }

            if (!(array.getType() instanceof ArrayType)) {
                throw new AgoolCheckerError("ERRO (1) - Expressao nao eh um array");
            }

            if (aa.getType() == null) {
                aa.setType(((ArrayType) array.getType()).getResultingType(indices.length));
            }

            return null;
        }

        public Object visitArrayLength(ArrayLength a, Object arg) {
            a.getArray().visit(this, null);
            return null;
        }

        /**
         * Gives the array's GClass the class of ObjectType.OBJECT as superclass when it has none,
         * so its superclass chain ends there, then resolves the element type.
         */
        public Object visitArrayType(ArrayType t, Object arg) {
            GClass gc = t.getGClass();

            if (gc.getSuperClass() == null) {
                gc.setSuperClass(ObjectType.OBJECT.getGClass());
            }

            t.getBaseType().visit(this, t);
            return null;
        }

        /**
         * Only resolves names on both sides; whether the left side can be assigned and whether the
         * types match is checked in CheckerStep2.
         */
        public Object visitAssignment(Assignment a, Object arg) throws AgoolCheckerError {
            Expression left = a.getLeftExpression();
            Expression right = a.getRightExpression();

            left.visit(this, null);
            right.visit(this, null);

            return null;
        }

        /**
         * Sets a provisional result type so enclosing expressions and overload filtering see a
         * type; whether the operands are legal is left to CheckerStep2.
         */
        public Object visitBinaryExpression(BinaryExpression b, Object arg) {
            int op = b.getOperator();

            b.getOperand1().visit(this, null); // inclusive gera o type do noh (deve ter sido feito antes do switch...)
            b.getOperand2().visit(this, null);

            Type t1 = b.getOperand1().getType();
            Type t2 = b.getOperand2().getType();

            switch (op) {
                // operadores aritmeticos
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:

                    // Arithmetic takes the operand type later in the conversion chain: if t1
                    // converts to t2 the result is t2, otherwise t1.
                    if (canBeConverted(t1, t2)) {
                        b.setType(t2);
                    } else {
                        b.setType(t1);
                    }

                    break;

                // comparacoes
                case 7:
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                    b.setType(PrimitiveType.BOOLEAN);
                    break;

                // operadores sobre booleanos ou inteiros
                case 14:
                case 15:
                case 16:

                    // The second operand is not inspected here: a boolean first operand makes the
                    // result boolean, anything else makes it INTEGER.
                    if (t1 == PrimitiveType.BOOLEAN) {
                        b.setType(t1);
                    } else {
                        b.setType(PrimitiveType.INTEGER);
                    }

                    break;

                default:
                    throw new AgoolCheckerError("ERRO (J) - Operador binario desconhecido");
            }

            return null;
        }

        /**
         * Each block opens its own local scope, closed after all its statements, so declarations
         * inside end with the block. Statements are visited with STATEMENT_FLAG so variables count
         * as declarations and calls are marked as statements.
         */
        public Object visitBlock(Block b, Object arg) {
            Statement[] statements = b.getStatements();

            table.startLocalScope();

            for (int i = 0; i < statements.length; i++) {
                // Failures are caught per statement, so one bad statement is recorded, the rest
                // are still checked and endLocalScope is still reached.
                try {
                    statements[i].visit(this, STATEMENT_FLAG);
                } catch (Exception e) {
                    e.printStackTrace();
                    errors.add(new AgoolCheckerError(e));
                    foundError = true;
                } catch (AgoolCheckerError e) {
                    e.printStackTrace();
                    errors.add(e);
                    foundError = true;
                }
            }

            table.endLocalScope();
            return null;
        }

        public Object visitCast(Cast c, Object arg) {
            c.getExpression().visit(this, null);
            c.getObjectType().visit(this, null);

            return null;
        }

        public Object visitClassExpression(ClassExpression c, Object arg) {
            return null; // não gera tabela na análise 1
        }

        public Object visitConstant(Constant c, Object arg) {
            return null;
        }

        public Object visitConversion(Conversion c, Object arg) {
            c.getExpression().visit(this, null);
            c.getFinalType().visit(this, null);

            return null;
        }

        /**
         * Binds the node to the class whose members are being visited.
         */
        public Object visitCurrentObject(CurrentObject c, Object arg) {
            c.setGClass(ca);
            return null; // não gera tabela na análise 1
        }

        /**
         * The field type is passed as arg to the initializer so a new-array initializer without
         * its own type, handled in visitNewArray, can take the field's type.
         */
        public Object visitField(Field f, Object arg) {
            VisitorNode value = f.getInitialValue();
            f.getType().visit(this, null);

            if (value != null) {
                value.visit(this, f.getType());
            }

            return null;
        }

        /**
         * Resolves the field once, by the name of the class that owns the access: the current
         * class when there is no receiver, otherwise the type name of the receiver, which must
         * have a type after its visit. An unknown field name throws.
         */
        public Object visitFieldAccess(FieldAccess fa, Object arg) {
            String className;
            Expression objectExp = fa.getExpressionLeft();
            Field field = fa.getField();

            if (objectExp == null) {
                className = ca.getName();
            } else {
                objectExp.visit(this, null);
                className = objectExp.getType().getName();
            }

            if (field == null) { // se o field ainda não foi setado
                field = table.getField(className, fa.getFieldName());

                if (field == null) // o atributo procurado nao existe
                {
                    throw new AgoolCheckerError("Atributo inexistente: " + fa.getFieldName());
                }

                fa.setField(field);
            }

            // se for null ta sem receiver ... recebera atributo da classe atual
            if (objectExp == null) {
                Expression exp;

                if (field.hasModifier(4)) { // static
                    exp = new ClassExpression(ca); // tipo de classe usa escopo da classe
                } else {
                    exp = new CurrentObject(ca);
                }

                // With an explicit receiver set here, CheckerStep2 can visit getExpressionLeft
                // without a null check.
                fa.setExpressionLeft(exp);
            }

            return null; // não gera tabela na análise 1
        }

        /**
         * An else block with no statements is dropped, so later passes, the return-path check
         * included, see the If as having no else.
         */
        public Object visitIf(If i, Object arg) {
            Block falseBlock = i.getFalseBlock();

            i.getExpression().visit(this, null);
            i.getTrueBlock().visit(this, null);

            if (falseBlock != null) {
                if (falseBlock.getStatements().length == 0) {
                    i.setFalseBlockNull();
                } else {
                    falseBlock.visit(this, null);
                }
            }

            return null;
        }

        public Object visitInstanceOf(InstanceOf i, Object arg) {
            i.getExpression().visit(this, null);
            i.getDestinationType().visit(this, null);

            return null;
        }

        public Object visitMethod(Method m, Object arg) {
            // sera preciso empilhar mais uma tabela para tabela de simbolos locais
            // estas serao desempilhadas se nao tiveremm mais a visibilidade de uma variavel
            Variable[] formals = m.getFormals();

            if (debug) {
                System.out.println(" -- Metodo: " + m.getName());
            }

            // Formals go into their own scope, opened before and closed after the body, and are
            // visited with STATEMENT_FLAG so visitVariable adds them as locals and reports a
            // repeated name.
            table.startLocalScope();

            // A failing formal stops the remaining formals, but the return type and the body are
            // still checked.
            try {
                for (int i = 0; i < formals.length; i++) {
                    visitVariable(formals[i], STATEMENT_FLAG);
                }
            } catch (AgoolCheckerError e) {
                errors.add(e);
                foundError = true;
            }

            try { // resolve o tipo de retorno
                m.getReturnType().visit(this, null);
            } catch (AgoolCheckerError e) {
                errors.add(e);
                foundError = true;
            }

            m.getBody().visit(this, null);
            table.endLocalScope();

            return null;
        }

        /**
         * Marks whether the call is used as an expression, finds the receiver's type, visits the
         * arguments so their types are set, picks exactly one overload with filterMethods and,
         * when there is no receiver, supplies one.
         */
        public Object visitMethodCall(MethodCall m, Object arg) {
            Expression exp = m.getExpressionLeft();
            String methodName = m.getMethodName();
            Expression[] args = m.getArguments();
            Type t;
            m.setIsExpression(arg != STATEMENT_FLAG);

            if (exp == null) { // nao definiu expressao... pega objeto atual
                t = ca.getObjectType();
            } else { // candidatos >= ancestrais do ObjectType idetificado
                exp.visit(this, null);
                t = exp.getType();
            }

            // Only object receivers have methods; any receiver of another type is rejected.
            if (t instanceof ObjectType) {
                ;
            } else {
                throw new AgoolCheckerError("ERRO (1) - Expressao invalida na chamada ao metodo (tipo nao objeto)");
            }

            for (int i = 0; i < args.length; i++) {
                args[i].visit(this, null);
            }

            // A call that already carries its Method is not looked up again.
            if (m.getMethod() == null) {
                Vector methods = table.getMethod(t.getName(), methodName);

                if (methods == null) {
                    throw new AgoolCheckerError("ERRO (1) - Metodo nao encontrado: " + methodName);
                }

                // Candidates are narrowed by arity, by whether they are constructors like the
                // call, and by argument types; exactly one survivor is required.
                methods = filterMethods(methods, methodName, args, m.isConstructor());

                if (methods.size() == 1) {
                    m.setMethod((Method) methods.get(0));
                } else if (methods.size() == 0) {
                    throw new AgoolCheckerError("ERRO (1) - Nao foi possivel encontrar uma definicao " +
                            "do metodo \"" + methodName + "\" que corresponda a chamada");
                } else {
                    throw new AgoolCheckerError("ERRO (1) - Multiplas definicoes do metodo \"" + methodName +
                            "\" " + "correspondem a chamada");
                }
            }

            if (exp == null) { // nao definiu expressao... pega objeto atual
                Expression eref;
                Method foundMethod = m.getMethod();

                if (foundMethod.hasModifier(4)) { // static
                    eref = new ClassExpression(ca); // tipo de classe usa escopo da classe
                } else {
                    eref = new CurrentObject(ca);
                }

                m.setExpresionLeft(eref);
            }

            return null;
        }

        /**
         * Fills in what a new-array expression left implicit: the array type from arg, which
         * visitField and visitVariable pass for array initializers; an empty value list; and,
         * without explicit sizes, one dimension equal to the number of values.
         */
        public Object visitNewArray(NewArray n, Object arg) {
            Expression[] dimensions = n.getDimensions();
            Expression[] values = n.getInitialValues();
            ArrayType t = n.getArrayType();

            if (t == null) {
                if (arg == null) {
                    throw new AgoolCheckerError("ERRO (1) - Invalid Expression (new array)");
                } // arg deveria ser o tipo

                t = (ArrayType) arg;
                n.setArrayType(t);
            }

            t.visit(this, null);

            if (values == null) {
                n.setInitialValues(values = new Expression[0]);
            }

            if (dimensions != null) {
                for (int i = 0; i < dimensions.length; i++) {
                    dimensions[i].visit(this, null);
                }
            } else {
                // Example: an initializer with three values and no sizes gets dimensions
                // {Constant(3)}.
                dimensions = new Expression[1];

                dimensions[0] = new Constant(values.length);
                n.setDimensions(dimensions);
            }

            // tem que verificar o tipo e dimensao dos resto dos elementos iniciais
            Type tb = t.getResultingType(1);

            // Each value gets the element type after one index as arg, so a nested initializer of
            // a two-dimensional array can take the one-dimensional type.
            for (int i = 0; i < values.length; i++) {
                values[i].visit(this, tb);
            }

            // More sizes than the type's dimensions are rejected; fewer are allowed.
            if (dimensions.length > t.getNumDimensions()) {
                throw new AgoolCheckerError("ERRO (1) - O array tem um numero de dimensoes " +
                        "incompativel com seu tipo");
            }

            return null;
        }

        /**
         * Resolves the class, then the constructor: the class's methods with the constructor name
         * are filtered as constructor calls against the arguments' types, and exactly one must
         * match.
         */
        public Object visitNewObject(NewObject no, Object arg) {
            Expression[] args = no.getArguments();

            for (int i = 0; i < args.length; i++) {
                args[i].visit(this, null);
            }

            no.getObjectType().visit(this, null);

            Vector methods = table.getMethod(no.getObjectType().getName(), Method.CONSTRUCTOR_NAME);

            if (methods == null) {
                throw new AgoolCheckerError("ERRO (1) - Construtor nao encontrado");
            }

            methods = filterMethods(methods, Method.CONSTRUCTOR_NAME, args, true);

            if (methods.size() == 1) {
                no.setConstructor((Method) methods.get(0));
            } else if (methods.size() == 0) {
                throw new AgoolCheckerError("ERRO (1) - Nao foi possivel encontrar um construtor compativel");
            } else {
                throw new AgoolCheckerError("ERRO (1) - Multiplos construtores correspondem a chamada");
            }

            return null;
        }

        public Object visitNullObject(NullObject n, Object arg) {
            return null;
        }

        /**
         * Chooses overloads in two stages. First it keeps methods with args.length parameters
         * whose isConstructor equals b. Then, position by position, it keeps candidates whose
         * formal type equals the argument's type, falling back to those the argument converts to
         * only when no exact match exists at that position. Argument types must already be set.
         */
        public Vector filterMethods(Vector v, String name, Expression[] args, boolean b) {
            Iterator iter = v.iterator();
            Vector filter = new Vector();

            // aqui ainda nao que almencar as conversoes
            while (iter.hasNext()) {
                Method myMethod = (Method) iter.next();

                if (myMethod.getNumParameters() == args.length) {
                    if (myMethod.isConstructor() == b) {
                        filter.add(myMethod);
                    }
                }
            }

            v = filter;
            filter = new Vector();

            // Example: candidates m(A, B) and m(C, B) with argument types (A, B): position 0 keeps
            // only m(A, B) by exact match and position 1 keeps it again, so one method is
            // returned. If both accepted position 0 only by conversion, both would survive and the
            // caller reports several matches.
            for (int i = 0; i < args.length; i++) {
                iter = v.iterator();

                boolean foundA = false;

                while (iter.hasNext()) {
                    Method myMethod = (Method) iter.next();

                    if (myMethod.getFormalType(i).equals(args[i].getType())) {
                        foundA = true;
                        filter.add(myMethod);
                    }
                }

                if (!foundA) {
                    iter = v.iterator();

                    while (iter.hasNext()) {
                        Method myMethod = (Method) iter.next();

                        if (canBeConverted(args[i].getType(), myMethod.getFormalType(i))) {
                            filter.add(myMethod);
                        }
                    }
                }

                Vector v2 = v;

                // v recebe os candidatos ainda possiveis; filter eh reaproveitado vazio
                v = filter;
                filter = v2;
                filter.clear();
            }

            // An empty result means no overload fits; with no arguments the first stage alone
            // decides.
            return v;
        }

        /**
         * Binds the type to its class once; the name must match exactly one class in the table.
         */
        public Object visitObjectType(ObjectType t, Object arg) {
            if (t.getGClass() == null) {
                Vector v = table.getGClass(t.getName());

                if (v.size() == 1) {
                    t.setGClass((GClass) v.get(0));
                } else if (v.size() > 1) {
                    throw new AgoolCheckerError("ERRO (1) - Multiplas definicoes para o nome: " + t.getName());
                } else {
                    throw new AgoolCheckerError("ERRO (1) - Identificador nao encontrado: " + t.getName());
                }
            }

            return null;
        }

        public Object visitPrimitiveType(PrimitiveType p, Object arg) {
            return null; // nao gera tabela
        }

        public Object visitPrint(Print p, Object arg) {
            return null;
        }

        public Object visitReturn(Return r, Object arg) {
            if (r.getExpression() != null) {
                r.getExpression().visit(this, null);
            }

            return null;
        }

        /**
         * The node is marked as an expression unless it stands as a statement; the target is
         * visited as an expression and the command as a statement.
         */
        public Object visitSideEffectExpression(SideEffectExpression s, Object arg) {
            s.setIsExpression(arg != STATEMENT_FLAG);
            s.getTarget().visit(this, null);
            s.getCommand().visit(this, STATEMENT_FLAG);

            return null;
        }

        /**
         * Binds the node to the superclass of the class being visited, which the first pass of
         * visit(AgoolProgram) has already linked.
         */
        public Object visitSuperClassObject(SuperClassObject c, Object arg) {
            c.setGClass(ca.getSuperClass());
            return null; // não gera tabela na análise 1
        }

        /**
         * The result provisionally takes the operand's type; CheckerStep2 checks the operator.
         */
        public Object visitUnaryExpression(UnaryExpression u, Object arg) {
            Expression expression = u.getOperand();

            expression.visit(this, null);
            u.setType(expression.getType());

            return null;
        }

        /**
         * STATEMENT_FLAG marks a declaration, from a block statement or a formal; any other arg
         * means the variable is only used, and then just its type is resolved.
         */
        public Object visitVariable(Variable v, Object arg) {
            if (arg == STATEMENT_FLAG) { //se eh realmente uma variavel declarada
                VisitorNode initialValue = v.getInitialValue();

                v.getType().visit(this, null);

                if (initialValue != null) {

                    // Only array-typed variables pass their type down, so a new-array initializer
                    // without its own type can take it.
                    if (v.getType() instanceof ArrayType) {
                        initialValue.visit(this, v.getType());
                    } else {
                        initialValue.visit(this, null);
                    }
                }

                // The variable enters the scope only after its type and initializer are processed;
                // a true result from addLocalVar is reported as a local already defined.
                if (table.addLocalVar(v)) {
                    throw new AgoolCheckerError("ERRO (1) - Variavel local ja definida: " +
                            v.getName());
                }
            } else {
                v.getType().visit(this, null);
            }

            return null;
        }

        public Object visitWhile(While w, Object arg) {
            w.getExpression().visit(this, null);
            w.getBlock().visit(this, null);

            return null;
        }
    }

    // ========================================================================
    //              ANALIZADOR CONTEXTUAL - FASE 2
    // ========================================================================
    final class CheckerStep2 implements Visitor {
        /**
         * Phase 2 visitor: checks types using the links and types set by CheckerStep1 and inserts
         * Conversion nodes where values are implicitly converted. CLASS_EXP_FLAG is passed only to
         * receivers of field accesses and method calls, the one place a ClassExpression is
         * accepted.
         */
        Object CLASS_EXP_FLAG = new Object();

        /**
         * Set per class in visitGClass; visitMethod reads it to find the superclass constructor.
         */
        GClass currentClass;

        /**
         * The method whose body is being checked, read by the return, static-context and
         * constructor-call checks.
         */
        Method currentMethod;

        /**
         * Becomes true when the current method's body contains a constructor call, so visitMethod
         * does not insert an implicit superclass constructor call.
         */
        boolean callConstructor;

        /**
         * Counts statements visited in the current method across nested blocks and is reset per
         * method; a constructor call is accepted only while it is 1. Example: a call as the first
         * statement sees 1, after one other statement it sees 2 and is rejected.
         */
        int numStatements;

        public Object visit(AgoolProgram p, Object arg) {
            GClass[] classes = p.getClasses();
            int len = classes.length;

            if (debug) {
                System.out.println(">> AgoolChecker Step 2");
            }

            for (int i = 0; i < len; i++) {
                classes[i].visit(this, null);
            }

            return null;
        }

        /**
         * Fields are checked before methods, and currentClass stays set for all of this class's
         * methods.
         */
        public Object visitGClass(GClass c, Object arg) {
            Field[] fields = c.getFields();
            Method[] methods = c.getMethods();

            currentClass = c;

            if (debug) {
                System.out.println("====== Classe " + c.getName());
            }

            for (int i = 0; i < fields.length; i++) {
                fields[i].visit(this, null);
            }

            for (int i = 0; i < methods.length; i++) {
                methods[i].visit(this, null);
            }

            return null;
        }

        /**
         * Unlike phase 1, the index count is checked and the access type is always set from it.
         * Each index must be exactly INTEGER; no conversion is inserted for indices.
         */
        public Object visitArrayAccess(ArrayAccess aa, Object arg) {
            // acesso a um elemento num array
            Expression array = aa.getArray();
            Expression[] indices = aa.getIndices();

            array.visit(this, null);

            if (!(array.getType() instanceof ArrayType)) {
                throw new AgoolCheckerError("ERRO (2) - Expressao nao eh uma array");
            }

            ArrayType at = (ArrayType) aa.getArray().getType();

            // Example: a two-dimensional array with three indices fails here; with one index the
            // access gets the one-dimensional type.
            if (at.getNumDimensions() < indices.length) {
                throw new AgoolCheckerError("ERRO (2) - Muitos indices: o array tem dimensao " + at.getNumDimensions());
            }

            aa.setType(at.getResultingType(indices.length));

            for (int i = 0; i < indices.length; i++) {
                indices[i].visit(this, null);

                if (indices[i].getType() != PrimitiveType.INTEGER) {
                    throw new AgoolCheckerError("ERRO (2) - Expressao usada como indice do array " +
                            "nao eh do tipo INTEGER");
                }
            }

            return null;
        }

        public Object visitArrayLength(ArrayLength a, Object arg) {
            Expression array = a.getArray();

            array.visit(this, null);

            if (!(array.getType() instanceof ArrayType)) {
                throw new AgoolCheckerError("ERRO (2) - Expressao nao eh um array");
            }

            return null;
        }

        /**
         * Type nodes are not visited in this pass; reaching one throws a RuntimeException, which
         * visitBlock or checkProgram records as an error.
         */
        public Object visitArrayType(ArrayType t, Object arg) {
            throw new RuntimeException(NOT_IMPLEMENTED_MSG);
        }

        /**
         * Only a field access, a variable or an array element may be assigned. The right value
         * must convert to the left type, and a primitive right value is replaced by a Conversion
         * when the types differ.
         */
        public Object visitAssignment(Assignment a, Object arg) {
            Expression left = a.getLeftExpression();
            Expression right = a.getRightExpression();
            Type leftType, rightType;

            if (!((left instanceof FieldAccess) || (left instanceof Variable) || (left instanceof ArrayAccess))) {
                throw new AgoolCheckerError("ERRO (2) - Atribuicao invalida");
            }

            left.visit(this, null);
            leftType = left.getType();

            right.visit(this, null);
            rightType = right.getType();

            if (!canBeConverted(rightType, leftType)) {
                throw new AgoolCheckerError("ERRO (2) - Atribuicao invalida");
            }

            if (rightType instanceof PrimitiveType) {
                a.setRightExpression(convert(right, (PrimitiveType) leftType));
            }

            return null;
        }

        /**
         * Checks operand types by operator group; for numeric operators it gives both operands one
         * type by converting the one earlier in the conversion chain.
         */
        public Object visitBinaryExpression(BinaryExpression b, Object arg) {
            Expression operand1, operand2;
            Type t1, t2;
            int op = b.getOperator();

            operand1 = b.getOperand1();
            operand2 = b.getOperand2();

            operand1.visit(this, null);
            operand2.visit(this, null);
            t1 = operand1.getType();
            t2 = operand2.getType();

            switch (op) {
                // operadores aritmeticos
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:

                    if (!(isNumericalType(t1) && isNumericalType(t2))) {
                        throw new AgoolCheckerError("ERRO (2) - Operador aritmetico usado " +
                                "para tipos nao numericos");
                    }

                    // Example: t1 at chain index 0 and t2 at index 2: operand1 is wrapped in a
                    // Conversion to t2 and the result type is t2. With equal types the first
                    // branch applies and convert leaves operand1 unchanged.
                    if (canBeConverted(t1, t2)) {
                        b.setType(t2);
                        b.setOperand1(convert(operand1, (PrimitiveType) t2));
                    } else if (canBeConverted(t2, t1)) {
                        b.setType(t1);
                        b.setOperand2(convert(operand2, (PrimitiveType) t1));
                    }

                    break;

                // comparacoes numericas
                case 7:
                case 8:
                case 11:
                case 12:

                    if (!(isNumericalType(t1) && isNumericalType(t2))) {
                        throw new AgoolCheckerError("ERRO (2) - Comparacao invalida");
                    }

                    // Comparisons convert operands as arithmetic does but always yield BOOLEAN.
                    if (canBeConverted(t1, t2)) {
                        b.setType(PrimitiveType.BOOLEAN);
                        b.setOperand1(convert(operand1, (PrimitiveType) t2));
                    } else if (canBeConverted(t2, t1)) {
                        b.setType(PrimitiveType.BOOLEAN);
                        b.setOperand2(convert(operand2, (PrimitiveType) t1));
                    }

                    break;

                // igualdade e desigualdade
                case 9:
                case 10:

                    // Equality accepts any pair where one side converts to the other, objects,
                    // null and related classes included; a Conversion is inserted only when the
                    // target side is primitive.
                    if (canBeConverted(t1, t2)) {
                        b.setType(PrimitiveType.BOOLEAN);

                        if (t2 instanceof PrimitiveType) {
                            b.setOperand1(convert(operand1, (PrimitiveType) t2));
                        }
                    } else if (canBeConverted(t2, t1)) {
                        b.setType(PrimitiveType.BOOLEAN);

                        if (t1 instanceof PrimitiveType) {
                            b.setOperand2(convert(operand2, (PrimitiveType) t1));
                        }
                    } else {
                        throw new AgoolCheckerError("ERRO (2) - Comparacao invalida");
                    }

                    break;

                // operadores sobre booleanos ou inteiros
                case 14:
                case 15:

                    // Two booleans give a boolean; otherwise one side must be INTEGER and the
                    // other convertible to it. No conversion node is inserted for these operators.
                    if ((t1 == PrimitiveType.BOOLEAN) && (t2 == PrimitiveType.BOOLEAN)) {
                        b.setType(t1);
                    } else if ((t1 == PrimitiveType.INTEGER) && canBeConverted(t2, t1)) {
                        b.setType(PrimitiveType.INTEGER);
                    } else if ((t2 == PrimitiveType.INTEGER) && canBeConverted(t1, t2)) {
                        b.setType(PrimitiveType.INTEGER);
                    } else {
                        throw new AgoolCheckerError("ERRO (2) - Tipos dos operandos incompativeis " +
                                "com o operador");
                    }

                    break;

                // operador apenas sobre inteiros
                case 16:

                    // Integers only: one side must be INTEGER and the other convertible to
                    // INTEGER.
                    if ((t1 == PrimitiveType.INTEGER) && (canBeConverted(t2, t1))) {
                        b.setType(PrimitiveType.INTEGER);
                    } else if ((t2 == PrimitiveType.INTEGER) && (canBeConverted(t1, t2))) {
                        b.setType(PrimitiveType.INTEGER);
                    } else {
                        throw new AgoolCheckerError("ERRO (2) - Tipos dos operandos incompativeis " +
                                "com o operador");
                    }

                    break;

                default:
                    throw new AgoolCheckerError("ERRO (2) - Operador binario desconhecido");
            }

            return null;
        }

        /**
         * No local scope is opened here; names were resolved in phase 1. Null statements are
         * skipped but still counted in numStatements.
         */
        public Object visitBlock(Block b, Object arg) {
            Statement[] statements = b.getStatements();

            for (int i = 0; i < statements.length; i++) {
                numStatements++;

                // Errors are caught per statement, so the remaining statements are still checked
                // after a failure.
                try {
                    if (statements[i] != null) {
                        statements[i].visit(this, STATEMENT_FLAG);
                    }
                } catch (Exception e) {
                    errors.add(new AgoolCheckerError(e));
                    e.printStackTrace();

                    foundError = true;
                } catch (AgoolCheckerError e) {
                    errors.add(e);
                    e.printStackTrace();

                    foundError = true;
                }
            }

            return null;
        }

        /**
         * Only the operand is checked to be an object; the target type was resolved in phase 1.
         */
        public Object visitCast(Cast c, Object arg) {
            Expression e = c.getExpression();

            e.visit(this, null);

            if (e.getType() instanceof ObjectType) {
                ;
            } else {
                throw new AgoolCheckerError("ERRO (2) - A expressao no cast nao possui tipo complexo");
            }

            return null;
        }

        /**
         * A ClassExpression is accepted only as the receiver of a field access or method call;
         * anywhere else it is rejected.
         */
        public Object visitClassExpression(ClassExpression c, Object arg) {
            if (arg != CLASS_EXP_FLAG) { // expressao nao pertence a um acesso a campo/metodo de uma classe
                throw new AgoolCheckerError("ERRO (2) - Expressao invalida: " + c.getName());
            }

            return null;
        }

        public Object visitConstant(Constant c, Object arg) {
            return null;
        }

        /**
         * Accepts conversion in either direction, so a Conversion may go from a later to an
         * earlier type in the chain; the inner expression must be primitive.
         */
        public Object visitConversion(Conversion c, Object arg) {
            Expression e = c.getExpression();
            Type t, t2;

            e.visit(this, null);
            t = e.getType();
            t2 = c.getFinalType();

            if (t instanceof PrimitiveType) {
                ;
            } else {
                throw new AgoolCheckerError("ERRO(2) - Expressao nao pode ser convertido para tipo primitivo");
            }

            if (canBeConverted(t, t2) || canBeConverted(t2, t)) {
                ;
            } else {
                throw new AgoolCheckerError("ERRO (2) - Conversao invalida");
            }

            return null;
        }

        /**
         * The current object cannot be referred to when the method being checked is static.
         */
        public Object visitCurrentObject(CurrentObject co, Object arg) {
            if (currentMethod.hasModifier(4)) { // static
                throw new AgoolCheckerError("ERRO (2) - Nao pode referenciar objeto atual em contexto estatico");
            }

            return null;
        }

        /**
         * Records errors instead of throwing, so both checks report. An initializer must be a
         * constant, a new array, a new object or a call to a static method, and its type must
         * convert to the field's; a value for a primitive field is converted to the field type.
         */
        public Object visitField(Field f, Object arg) {
            Expression value = f.getInitialValue();

            if (value != null) {
                if (!((value instanceof Constant) || (value instanceof NewArray) ||
                        (value instanceof NewObject) ||
                        ((value instanceof MethodCall) && (((MethodCall) value).getMethod().hasModifier(4))))) {
                    errors.add(new AgoolCheckerError("ERRO (2) - Apenas valores constantes sao aceitos na " +
                            "na inicializacao do atributo"));
                    foundError = true;
                }

                value.visit(this, null);

                if (canBeConverted(value.getType(), f.getType())) {
                    if (f.getType() instanceof PrimitiveType) {
                        f.setInitialValue(convert(value, (PrimitiveType) f.getType()));
                    }
                } else {
                    errors.add(new AgoolCheckerError("ERRO (2) - Expressao invalida na inicializacao do atributo"));
                    foundError = true;
                }
            }

            return null;
        }

        /**
         * The receiver is visited with CLASS_EXP_FLAG, so a class name is accepted here. It must
         * have an object type, and staticness must match: a class receiver needs a static field
         * and an object receiver a non-static one.
         */
        public Object visitFieldAccess(FieldAccess fa, Object arg) {
            Expression el = fa.getExpressionLeft();
            ClassElement fd = fa.getField();

            el.visit(this, CLASS_EXP_FLAG); // identifica se exp recebida nasce de um acesso a campo de uma classe

            if (!(el.getType() instanceof ObjectType)) {
                throw new AgoolCheckerError("ERRO (2) - Expressao de tipo nao-complexo (nao possui atributo)");
            } else if ((el instanceof ClassExpression) && !(fd.hasModifier(4))) {
                throw new AgoolCheckerError("ERRO (2) - Expressao invalida: atributo nao estatico");
            } else if (!(el instanceof ClassExpression) && (fd.hasModifier(4))) {
                throw new AgoolCheckerError("ERRO (2) - Objeto invalido no acesso ao atributo estatico");
            }

            return null;
        }

        /**
         * A bad condition is recorded rather than thrown, so both branches are still checked.
         */
        public Object visitIf(If i, Object arg) {
            Expression exp = i.getExpression();
            Block trueB = i.getTrueBlock();
            Block falseB = i.getFalseBlock();

            try {
                exp.visit(this, null);

                if (exp.getType() != PrimitiveType.BOOLEAN) {
                    errors.add(new AgoolCheckerError("ERRO (2) - Expressao nao booleana no teste do \"if\""));
                    foundError = true;
                }
            } catch (AgoolCheckerError e) {
                errors.add(e);
                foundError = true;
            }

            trueB.visit(this, null);

            if (falseB != null) {
                falseB.visit(this, null);
            }

            return null;
        }

        /**
         * Both the tested expression and the destination type must be object types.
         */
        public Object visitInstanceOf(InstanceOf i, Object arg) {
            Expression e = i.getExpression();

            e.visit(this, null);

            if (!(e.getType() instanceof ObjectType)) {
                throw new AgoolCheckerError("ERRO (2) - Expressao nao possui tipo complexo no instanceof");
            }

            if (!(i.getDestinationType() instanceof ObjectType)) {
                throw new AgoolCheckerError("ERRO (2) - Tipo testado no instanceof eh invalido");
            }

            return null;
        }

        /**
         * Resets the per-method state, checks the body, then edits it: a constructor without an
         * explicit constructor call gets a call to the superclass's parameterless constructor at
         * the start, and a body that does not end in a return on every path gets a trailing Return
         * if the method is void, or an error otherwise.
         */
        public Object visitMethod(Method m, Object arg) {
            Block body = m.getBody();

            currentMethod = m; // usado na analise
            numStatements = 0;
            callConstructor = false;

            if (debug) {
                System.out.println(" -- Metodo: " + m.getName());
            }

            body.visit(this, null);

            // construtor sem chamada explicita: insere chamada ao construtor default da superclasse
            if (m.isConstructor() && !callConstructor) {
                AbstractList methods = table.getMethod(currentClass.getSuperClassName(),
                        Method.CONSTRUCTOR_NAME);
                Method defaultConstructor = null;
                Iterator iter = methods.iterator();

                // Takes the first superclass constructor with no parameters; if none exists no
                // implicit call can be built, and an error is recorded.
                while (iter.hasNext() && (defaultConstructor == null)) {
                    Method myMethod = (Method) iter.next();

                    if ((myMethod.getNumParameters() == 0) && myMethod.isConstructor()) {
                        defaultConstructor = myMethod;
                    }
                }

                if (defaultConstructor == null) {
                    errors.add(new AgoolCheckerError("ERRO (2) - Construtor default nao encontrado para classe " +
                            currentClass.getSuperClassName()));
                    foundError = true;
                } else {
                    MethodCall mcall = new MethodCall(new SuperClassObject(currentClass.getSuperClass()),
                            defaultConstructor, new Expression[0]);

                    // Marked as a statement since it stands alone at the start of the body.
                    mcall.setIsExpression(false);
                    body.addAtBeginning(mcall);
                }
            }

            if (!analyseLastStatements(body)) {
                if (currentMethod.getReturnType() == PrimitiveType.VOID) {
                    body.add(new Return());
                } else {
                    errors.add(new AgoolCheckerError("ERRO (2) - Nem todos os caminhos de controle retornam valor"));
                    foundError = true;
                }
            }

            return null;
        }

        /**
         * Follows only the last statement: a nested block recurses, an If needs both branches to
         * return, a Return counts, and anything else, a loop or an empty block included, does not.
         * Example: a body ending with if (c) { return a; } else { return b; } passes; one ending
         * with a while that returns inside does not.
         */
        private boolean analyseLastStatements(Block b) {
            Statement[] statements = b.getStatements();
            Statement lastStatement = (statements.length == 0) ? null :
                statements[statements.length - 1];

            if (lastStatement instanceof Block) {
                return analyseLastStatements((Block) lastStatement);
            } else if (lastStatement instanceof If) {
                return analyseLastStatements((If) lastStatement);
            } else if (lastStatement instanceof Return) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * An If without an else never counts as returning, because the false path can fall
         * through.
         */
        private boolean analyseLastStatements(If i) {
            boolean result;
            boolean trueReturns = analyseLastStatements(i.getTrueBlock());
            Block falseBlock = i.getFalseBlock();

            if (falseBlock != null) {
                result = trueReturns && analyseLastStatements(falseBlock);
            } else {
                result = false;
            }

            return result;
        }

        /**
         * Uses the Method chosen in phase 1. Checks that a class receiver pairs with a static
         * method and an object receiver with a non-static one, that constructor calls occur only
         * as the first statement of a constructor, and converts primitive arguments to the formal
         * types.
         */
        public Object visitMethodCall(MethodCall mc, Object arg) {
            Expression[] args = mc.getArguments();
            Type[] formalsTypes = mc.getMethod().getFormalsTypes();
            VisitorNode el = mc.getExpressionLeft();
            ClassElement m = mc.getMethod();

            el.visit(this, CLASS_EXP_FLAG); // identifica se exp recebida nasce de um acesso a campo/metodo de uma classe

            if ((el instanceof ClassExpression) && !(m.hasModifier(4))) {
                throw new AgoolCheckerError("ERRO (2) - Expressao invalida: metodo nao estatico");
            } else if (!(el instanceof ClassExpression) && (m.hasModifier(4))) {
                throw new AgoolCheckerError("ERRO (2) - Objeto invalido na chamada ao metodo estatico");
            }

            if (mc.isConstructor()) {
                if (!currentMethod.isConstructor()) {
                    throw new AgoolCheckerError("ERRO (2) - Chamadas a construtores so podem ser feitas em outro construtor");
                }

                if (numStatements > 1) {
                    throw new AgoolCheckerError("ERRO (2) - Chamadas a construtores devem ser feitas no primeiro comando");
                }

                // Tells visitMethod that no implicit superclass constructor call is needed.
                callConstructor = true;
            }

            // Formals and arguments line up by index because phase 1 chose a method with exactly
            // args.length parameters. Each argument for a primitive formal is replaced in the
            // argument array by its converted form.
            for (int i = 0; i < args.length; i++) {
                args[i].visit(this, null);

                if (formalsTypes[i] instanceof PrimitiveType) {
                    args[i] = convert(args[i], (PrimitiveType) formalsTypes[i]);
                }
            }

            return null;
        }

        /**
         * Each size must convert to INTEGER and is converted; each initial value must convert to
         * the element type, with primitive element types converted. Both arrays are set back on
         * the node after the replacements.
         */
        public Object visitNewArray(NewArray na, Object arg) {
            Expression[] dimensions = na.getDimensions(); // vem preenchida da fase 1
            Expression[] values = na.getInitialValues();
            Type tb = na.getArrayType().getResultingType(1);

            for (int i = 0; i < dimensions.length; i++) {
                dimensions[i].visit(this, null);

                if (!canBeConverted(dimensions[i].getType(), PrimitiveType.INTEGER)) {
                    throw new AgoolCheckerError("ERRO (2) - Expressao invalida: inteiro esperado");
                }

                dimensions[i] = convert(dimensions[i], PrimitiveType.INTEGER);
            }

            na.setDimensions(dimensions);

            for (int i = 0; i < values.length; i++) {
                values[i].visit(this, null);

                if (canBeConverted(values[i].getType(), tb)) {
                    if (tb instanceof PrimitiveType) {
                        values[i] = convert(values[i], (PrimitiveType) tb);
                    }
                } else {
                    throw new AgoolCheckerError("ERRO (2) - Elemento invalido na inicializacao do array");
                }
            }

            na.setInitialValues(values);

            return null;
        }

        /**
         * The constructor was chosen in phase 1 with matching arity, so formals and arguments line
         * up by index.
         */
        public Object visitNewObject(NewObject no, Object arg) {
            Expression[] args = no.getArguments();
            // As for method calls, primitive arguments are converted to the constructor's formals.
            Type[] formalsTypes = no.getConstructor().getFormalsTypes();

            for (int i = 0; i < args.length; i++) {
                args[i].visit(this, null);

                if (formalsTypes[i] instanceof PrimitiveType) {
                    args[i] = convert(args[i], (PrimitiveType) formalsTypes[i]);
                }
            }

            return null;
        }

        public Object visitNullObject(NullObject n, Object arg) {
            return null;
        }

        /**
         * Not visited in this pass, as with visitArrayType.
         */
        public Object visitObjectType(ObjectType t, Object arg) {
            throw new RuntimeException(NOT_IMPLEMENTED_MSG);
        }

        public Object visitPrimitiveType(PrimitiveType p, Object arg) {
            throw new RuntimeException(NOT_IMPLEMENTED_MSG);
        }

        public Object visitPrint(Print p, Object arg) {
            return null;
        }

        /**
         * Without an expression, only void methods may return. Otherwise the value must convert to
         * the method's type, and a value of a different type is wrapped in a Conversion when that
         * type is primitive.
         */
        public Object visitReturn(Return r, Object arg) {
            Expression exp = r.getExpression();
            Type ret = currentMethod.getType();

            if (exp == null) {
                if (ret != PrimitiveType.VOID) {
                    throw new AgoolCheckerError("ERRO (2) - Falta valor de retorno");
                } else {
                    return null;
                }
            }

            exp.visit(this, null);

            Type expType = exp.getType();

            if (!expType.equals(ret)) {
                if (!canBeConverted(expType, ret)) {
                    throw new AgoolCheckerError("ERRO (2) - Expressao de tipo imcompativel com a definicao do metodo");
                } else if (ret instanceof PrimitiveType) {
                    r.setExpression(convert(exp, (PrimitiveType) ret));
                }
            }

            return null;
        }

        /**
         * Only the parts are checked: the target as an expression and the command as a statement.
         */
        public Object visitSideEffectExpression(SideEffectExpression s, Object arg) {
            s.getTarget().visit(this, null);
            s.getCommand().visit(this, STATEMENT_FLAG);

            return null;
        }

        /**
         * Like the current object, the superclass object is not available in a static method.
         */
        public Object visitSuperClassObject(SuperClassObject c, Object arg) {
            if (currentMethod.hasModifier(4)) { // static
                throw new AgoolCheckerError("ERRO (2) - Nao pode referenciar objeto atual em contexto estatico");
            }

            return null;
        }

        /**
         * NOT takes a boolean or INTEGER operand and UMINUS a numeric one; in both cases the
         * result keeps the operand's type and no conversion is inserted.
         */
        public Object visitUnaryExpression(UnaryExpression u, Object arg) {
            int op = u.getOperator();
            Expression operand = u.getOperand();
            Type t;

            operand.visit(this, null);
            t = operand.getType();

            switch (op) {
                case 13: // NOT

                    if ((t != PrimitiveType.BOOLEAN) && (t != PrimitiveType.INTEGER)) {
                        throw new AgoolCheckerError("ERRO (2) - Operando de tipo invalido " +
                                "(op NOT): " + t);
                    }

                    u.setType(t);

                    break;

                case 6: // UMINUS

                    if (!isNumericalType(t)) {
                        throw new AgoolCheckerError("ERRO (2) - Operando de tipo invalido " +
                                "(op UMINUS):" + t);
                    }

                    u.setType(t);

                    break;

                default:
                    throw new AgoolCheckerError("ERRO (2) - Operador unario desconhecido");
            }

            return null;
        }

        /**
         * Only declarations are checked: the initializer must convert to the variable type and a
         * primitive initializer is converted. A use of a variable needs nothing here.
         */
        public Object visitVariable(Variable v, Object arg) {
            if (arg == STATEMENT_FLAG) {
                Expression initialValue = v.getInitialValue();
                Type varType = v.getType();

                if (initialValue != null) {
                    initialValue.visit(this, null);

                    Type valueType = initialValue.getType();

                    if (canBeConverted(valueType, varType)) {
                        if (valueType instanceof PrimitiveType) {
                            v.setInitialValue(convert(initialValue, (PrimitiveType) varType));
                        }
                    } else {
                        throw new AgoolCheckerError("ERRO (2) - Atribuicao invalida");
                    }
                }
            }

            return null;
        }

        /**
         * The loop test must be exactly BOOLEAN; unlike visitIf, a bad test is thrown and the body
         * is not checked.
         */
        public Object visitWhile(While w, Object arg) {
            Expression exp = w.getExpression();

            exp.visit(this, null);

            if (exp.getType() != PrimitiveType.BOOLEAN) {
                throw new AgoolCheckerError("ERRO (2) - Expressao de teste invalida (tipo " +
                        "nao booleano)");
            }

            w.getBlock().visit(this, null);

            return null;
        }
    }
}
