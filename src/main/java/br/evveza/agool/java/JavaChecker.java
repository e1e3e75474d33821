/*
 * Checks a parsed Java program in stages. It loads the package and imports into a JavaLibrary,
 * binds the library's Object and String classes to the shared ObjectType constants, and registers
 * the classes and their members in a SymbolTable. It then runs the inner JavaPreChecker visitor,
 * and finally the general AgoolChecker. The pre-checker resolves names left open by parsing:
 * superclasses, types, dotted names, field accesses and method calls. It rewrites the tree in
 * place by storing each returned node back into its parent. Each later stage runs only while the
 * single shared error list is empty, and that list is what foundError and getErrors report.
 */
package br.evveza.agool.java;

import br.evveza.agool.OOToolKit.AgoolChecker;
import br.evveza.agool.OOToolKit.AgoolCheckerError;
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
import br.evveza.agool.OOToolKit.Declaration;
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
import br.evveza.agool.OOToolKit.SymbolTable;
import br.evveza.agool.OOToolKit.Type;
import br.evveza.agool.OOToolKit.UnaryExpression;
import br.evveza.agool.OOToolKit.Variable;
import br.evveza.agool.OOToolKit.VisitorNode;
import br.evveza.agool.OOToolKit.While;

import java.util.Iterator;
import java.util.Vector;

public class JavaChecker {
   /**
    * Built last in the constructor, because its own constructor is what creates the shared symbol
    * table.
    */
   private JavaPreChecker preChecker;
   private AgoolChecker checker;
   private JavaLibrary library;
   /**
    * Shared with JavaPreChecker and null until the pre-checker is constructed, since that
    * constructor assigns it.
    */
   private SymbolTable table;
   /**
    * Holds AgoolCheckerError entries from every stage; check clears it on each run, so it only
    * ever describes the last program checked.
    */
   private Vector errors;
   /**
    * When true, the pre-checker prints the program, class and method it is entering.
    */
   private boolean debug = false;

   public JavaChecker() {
      checker = new AgoolChecker();
      library = new JavaLibrary();
      errors = new Vector();

      // Must run before any call to check, because check calls table.clear and the table only
      // exists once this constructor has run.
      preChecker = new JavaPreChecker();
   }

   /**
    * Returns true only when no stage recorded an error. Import failures are recorded but do not
    * stop the run, whereas the pre-checker and AgoolChecker each run only on an empty error list.
    */
   public boolean check(JavaProgram jprg) {
      AgoolProgram prg = jprg.getAgoolProgram();
      String[] imports = jprg.getImports();
      String pkg = jprg.getPackage();

      // Resetting all three lets one JavaChecker be reused for several programs without names or
      // errors carrying over from the previous run.
      library.clear();
      errors.clear();
      table.clear();

      // A declared package is also imported whole as pkg.*, after being set as the current
      // package.
      if (pkg != null) {
         library.setPackage(pkg);
         try {
            library.addImport(pkg + ".*");
         } catch (Exception e) {
            // A failure to import the program's own package is only printed and is not added to
            // the error list.
            e.printStackTrace();
         }
      }


      // A ClassNotFoundException is reported with the import text; any other exception is wrapped
      // as it is. Either way the loop goes on with the next import.
      for (int i = 0; i < imports.length; i++) {
         try {
            library.addImport(imports[i]);
         } catch (ClassNotFoundException e) {
            errors.add(new AgoolCheckerError("Import invalido: " + imports[i]));
         } catch (Exception e) {
            errors.add(new AgoolCheckerError(e));
         }
      }
      // seta classe objeto
      GClass gc = (GClass) library.getGClass("java.lang.Object").get(0);
      // Binds the shared OBJECT constant to the library's Object class; visitArrayType later reads
      // it to give each array class a parent. The lookup takes the first entry without checking
      // the vector's size.
      ObjectType.OBJECT.setGClass(gc);
      // seta classe String
      gc = (GClass) library.getGClass("java.lang.String").get(0);
      // Binds the shared STRING constant in the same way.
      ObjectType.STRING.setGClass(gc);

      try {
         // The program's classes go into the library before the library is handed to the table and
         // before their symbols are inserted.
         library.addClassDefinitions(prg);
         table.setLibrary(library);

         insertSymbols(prg);

         // An import or duplicate-symbol error already in the list stops the run here, before any
         // name in a class body is resolved.
         if (errors.size() == 0) {
            preChecker.visit(prg, null);
         }
         if (errors.size() == 0) {
            // AgoolChecker keeps its own error list; on failure its errors are appended here, so
            // getErrors reports all stages together.
            if (!checker.checkProgram(prg, library)) {
               AgoolCheckerError[] agoolErrors = checker.getErrors();
               for (int i = 0; i < agoolErrors.length; i++) {
                  errors.add(agoolErrors[i]);
               }
            }
         }
      } catch (AgoolCheckerError ace) {
         // Errors thrown outside a block, such as from a superclass or a field initializer, end
         // the current stage and are recorded; other exceptions are wrapped.
         errors.add(ace);
      } catch (Exception e) {
         errors.add(new AgoolCheckerError(e));
      }
      return errors.size() == 0;
   }


   /**
    * Registers each top-level class. When putSymbol returns false, the class scope is selected and
    * its members are registered; a true result is reported as a repeated symbol.
    */
   private void insertSymbols(AgoolProgram prg) {
      GClass[] classes = prg.getClasses();
      for (int i = 0; i < classes.length; i++) {
         if (!table.putSymbol(classes[i])) {
            table.setClassScope(classes[i].getName());
            insertSymbols(classes[i]);
         } else {
            errors.add(new AgoolCheckerError("ERRO (J-0) - " +
               "Simbolo repetido: " + classes[i].getName()));
         }
      }
   }

   /**
    * For methods and fields, a true result from putSymbol is reported as a repeated name. The
    * loops go on after a failure, so every member is tried.
    */
   private void insertSymbols(GClass gc) {
      Method[] methods = gc.getMethods();
      Field[] fields = gc.getFields();

      for (int i = 0; i < methods.length; i++) {
         if (table.putSymbol(methods[i])) {
            errors.add(new AgoolCheckerError("ERRO (J-0) - " +
               "Simbolo repetido: " + methods[i].getName()));
         }
      }
      for (int i = 0; i < fields.length; i++) {
         if (table.putSymbol(fields[i])) {
            errors.add(new AgoolCheckerError("ERRO (J-0) - " +
               "Simbolo repetido: " + fields[i].getName()));
         }
      }
   }


   /**
    * Visitor that resolves names and types before the full check. Expression visits return the
    * resolved node, often a new one such as a FieldAccess or ClassExpression, and each caller
    * stores that value back into the parent. Statement visits such as assignment, if, while,
    * return and block return null instead.
    */
   final class JavaPreChecker implements JavaVisitor {
      /**
       * Sentinel passed as the visit argument for the left part of a dotted name.
       * visitCompoundIdentifier compares it by identity to decide whether an unresolved name is an
       * error or a prefix to extend.
       */
      private Object COMP_IDENTIFIER_FLAG = new Object();
      // variaveis globais do visitor
      // guarda a classe atual
      private GClass thisClass;

      JavaPreChecker() {
         // Assigns the enclosing checker's table rather than a table of its own, so the checker
         // and the visitor share one table.
         table = new SymbolTable();
      }

      /**
       * Works in two passes over the classes. The first pass sets each class's superclass when
       * parsing left it unset, and visits every field's type and initial value. The second pass
       * visits the methods. Every class has therefore had its superclass resolved, or an error
       * recorded, before any body is visited, which visitSuperClassObject relies on.
       */
      public Object visit(AgoolProgram prg, Object arg) {
         GClass[] classes = prg.getClasses();
         int length = classes.length;

         if (JavaChecker.this.debug)
            System.out.println(">> JavaChecker");


         // percorre as classes, setando as classe pai resolvidas
         for (int i = 0; i < length; i++) {
            if (classes[i].getSuperClass() == null) {
               String superClassName = classes[i].getSuperClassName();
               // getGClass returns every class matching the name. Exactly one is used; more than
               // one, or none, is recorded as an error and leaves the class without a superclass.
               Vector gClassVector = table.getGClass(superClassName);
               // nao pode haver mais de uma definicao para a classe
               if (gClassVector.size() == 1) {
                  classes[i].setSuperClass((GClass)gClassVector.get(0));
               } else if (gClassVector.size() > 1) {
                  errors.add(new AgoolCheckerError("ERRO (J) - " +
                     "Multiplas definicoes para o nome: " + superClassName));
               } else {
                  errors.add(new AgoolCheckerError("ERRO (J) - " +
                     "Classe nao encontrada: " + superClassName));
               }
            }

            // chama o visitor dos campos para resolver os tipos e organizar
            // as inicializacoes de campos
            thisClass = classes[i];
            // Field initializers may use unqualified names, which are looked up in this class's
            // scope.
            table.setClassScope(thisClass.getName());
            Field[] fields = classes[i].getFields();
            for (int j = 0; j < fields.length; j++) {
               fields[j].visit(this, null);
            }
         }

         // percore novamente as classes fazendo o tratamento dos nomes
         // encontrados nos corpos das mesmas
         for (int i = 0; i < length; i++) {
            thisClass = classes[i];
            table.setClassScope(thisClass.getName());
            classes[i].visit(this, arg);
         }
         return null;
      }

      /**
       * Visits only the methods; the fields were already resolved by the first pass of visit.
       */
      public Object visitGClass(GClass gc, Object o) {
         Field[] fields = gc.getFields();
         Method[] methods = gc.getMethods();

         if (JavaChecker.this.debug)
            System.out.println("====== Classe " + gc.getName());

         for (int i = 0; i < methods.length; i++) {
            methods[i].visit(this, null);
         }

         return null;
      }

      /**
       * Resolves the array expression and each index, storing them back, then types the access
       * from the array's type and the count of indices; with two indices, getResultingType
       * receives 2. A base that is not an array throws only after its indices have been visited.
       */
      public Object visitArrayAccess(ArrayAccess aa, Object o) {
         VisitorNode vnarray = aa.getArray();
         Expression[] indices = aa.getIndices();

         Expression expr = (Expression) vnarray.visit(this, null);
         aa.setArray(expr);

         for (int i = 0; i < indices.length; i++) {
            Expression indiceExpression =
               (Expression) indices[i].visit(this, null);
            aa.setIndiceExpression(i, indiceExpression);
         }

         if (!(expr.getType() instanceof ArrayType)) {
            throw new AgoolCheckerError("ERRO (J) - Expressao nao eh um array");
         }
         aa.setType(((ArrayType) expr.getType()).getResultingType(indices.length));
         return aa;
      }

      public Object visitArrayLength(ArrayLength al, Object o) {
         // An ArrayLength is returned as it is; its array expression is not visited again.
         return al;
      }

      /**
       * Depends on check having bound ObjectType.OBJECT first; the element type is resolved after
       * the parent is set.
       */
      public Object visitArrayType(ArrayType at, Object o) {
         // joga java.lang.Object como pai do GClass da classe ArrayType criada
         // durante o parsing. Para garantir a compatibilidade
         ((GClass) at.getGClass()).setSuperClass(ObjectType.OBJECT.getGClass());

         at.getBaseType().visit(this, null);
         return null;
      }

      /**
       * Both sides are resolved and stored back; whether the left side is assignable is not
       * checked here.
       */
      public Object visitAssignment(Assignment a, Object o) throws AgoolCheckerError {
         VisitorNode vnleft = a.getLeftExpression();
         VisitorNode vnright = a.getRightExpression();

         Expression leftExpression = (Expression) vnleft.visit(this, null);
         Expression rightExpression = (Expression) vnright.visit(this, null);

         a.setLeftExpression(leftExpression);
         a.setRightExpression(rightExpression);

         return null;
      }

      /**
       * Operands are resolved from left to right and stored back before the result type is chosen
       * from the operator's group.
       */
      public Object visitBinaryExpression(BinaryExpression be, Object o) {
         int operator;
         Type op1, op2;
         Expression exp1, exp2;

         operator = be.getOperator();

         exp1 = (Expression) be.getOperand1().visit(this, null);
         op1 = exp1.getType();
         be.setOperand1(exp1);

         exp2 = (Expression) be.getOperand2().visit(this, null);
         op2 = exp2.getType();
         be.setOperand2(exp2);

         // Codes 6 and 13, and any code outside 1 to 16, reach the default case and throw.
         switch (operator) {
            // operadores aritmeticos
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
               // The result takes the second operand's type when the first can be converted to it,
               // and otherwise the first operand's type. With op1 int and op2 double,
               // canBeConverted(int, double) decides whether the expression is typed double or
               // int.
               if (AgoolChecker.canBeConverted(op1, op2)) {
                  be.setType(op2);
               } else {
                  be.setType(op1);
               }
               break;

            // operadores de comparacao
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
               be.setType(PrimitiveType.BOOLEAN);
               break;

            // operadores bit a bit
            case 14:
            case 15:
            case 16:
               // A boolean left operand keeps the boolean type. Any other left operand gives
               // INTEGER, whatever the type of the right operand.
               if (op1 == PrimitiveType.BOOLEAN)
                  be.setType(op1);
               else
                  be.setType(PrimitiveType.INTEGER);

               break;
            default:
               throw new AgoolCheckerError("ERRO (1) - " +
                  "Operador binario desconhecido");
         }
         return be;
      }

      /**
       * Opens a local scope for the block's declarations and closes it after the last statement.
       * Each statement's exception is caught and recorded here, so one bad statement does not stop
       * the rest of the block, and the scope is still closed after a failing statement.
       */
      public Object visitBlock(Block b, Object o) {
         Statement[] st = b.getStatements();

         JavaChecker.this.table.startLocalScope();
         for (int i = 0; i < st.length; i++) {
            try {
               // Local declarations go through visitVariableDeclaration, which also enters them
               // into the scope; visitVariable only resolves the type.
               if (st[i] instanceof Variable) {
                  visitVariableDeclaration((Variable) st[i]);
               } else {
                  st[i].visit(this, null);
               }
            } catch (AgoolCheckerError ace) {
               ace.printStackTrace();
               if (JavaChecker.this.debug)
                  System.out.println("<< ERROR >>");
               JavaChecker.this.errors.add(ace);
            } catch (Exception e) {
               e.printStackTrace();
               if (JavaChecker.this.debug)
                  System.out.println("<< ERROR >>");
               JavaChecker.this.errors.add(new AgoolCheckerError(e));
            }
         }
         JavaChecker.this.table.endLocalScope();
         return null;
      }

      // tratamento comum a declaracao de variaveis locais
      private void visitVariableDeclaration(Variable var) {
         VisitorNode vinit = var.getInitialValue();
         var.getType().visit(this, null);
         if (vinit != null) {
            Expression eInit = (Expression) vinit.visit(this, null);
            var.setInitialValue(eInit);
         }
         table.addLocalVar(var);
      }

      /**
       * Resolves the operand and the target object type; whether the cast is allowed is not
       * decided here.
       */
      public Object visitCast(Cast c, Object o) {
         Expression exp = (Expression) c.getExpression().visit(this, null);
         c.setExpression(exp);
         c.getObjectType().visit(this, null);
         return c;
      }

      public Object visitClassExpression(ClassExpression ce, Object o) {
         return ce;
      }

      public Object visitConstant(Constant c, Object o) {
         return c;
      }

      public Object visitConversion(Conversion c, Object o) {
         // Only the operand and the target type are resolved; the conversion itself is kept as it
         // is.
         c.setExpression((Expression) c.getExpression().visit(this, null));
         c.getFinalType().visit(this, null);
         return c;
      }

      /**
       * Resolves a dotted name one segment at a time by recursing into the left side. It returns
       * an Expression (a Variable, FieldAccess, ArrayLength or ClassExpression) or, only for the
       * left part of a longer name, a String holding the unresolved prefix. For java.util.Vector
       * with no such variables, java and then java.util come back as strings, and java.util.Vector
       * is found as a class and becomes a ClassExpression.
       */
      public Object visitCompoundIdentifier(CompoundIdentifier ci, Object o) {
         // so gera erros se nao for parte esquerda de um nome composto
         boolean throwErrors = (o != COMP_IDENTIFIER_FLAG);

         VisitorNode vnleft = ci.getLeftExpression();
         String rightIdentifier = ci.getRightIdentifier();

         Object retVisit, retorno = null;
         Expression expLeft;

         if (vnleft != null) {
            // Visiting the left side with the flag lets it return a bare name, instead of
            // throwing, when it names no variable, field or class.
            retVisit = vnleft.visit(this, COMP_IDENTIFIER_FLAG);
            // veio uma expressao
            if (retVisit instanceof Expression) {
               expLeft = (Expression) retVisit;
               ci.setLeftExpression(expLeft);
               Type t = expLeft.getType();
               // veio um array
               if (t instanceof ArrayType) {
                  // On an array only length is accepted, and it yields an ArrayLength over the
                  // left expression.
                  if (rightIdentifier.equals("length")) {
                     // devolve um ArrayLength
                     retorno = new ArrayLength(expLeft);
                  } else {
                     throw new AgoolCheckerError("ERRO (J) - " +
                        "Atributo nao encontrado: " + rightIdentifier);
                  }
                  // veio algum objeto
               } else if (t instanceof ObjectType) {
                  ObjectType ot = (ObjectType) t;
                  // The field is searched for in the class named by the left expression's object
                  // type.
                  Field field = table.getField(
                     ot.getName(), rightIdentifier);
                  // se o atributo for encontrado
                  if (field != null) {
                     retorno = new FieldAccess(expLeft, field);
                  } else {
                     throw new AgoolCheckerError("ERRO (J) - " +
                        "Atributo nao encontrado: " + rightIdentifier);
                  }
                  // erro
               } else {
                  throw new AgoolCheckerError("ERRO (J) - " +
                     "Expressao de tipo nao objeto");
               }
            } else if (retVisit instanceof String) {
               // primeiro retorno do lado esquerdo
               String leftIdentifier =
                  (String) retVisit;
               // gera o nome do identificador completo
               String fullIdentifier =
                  leftIdentifier + '.' + rightIdentifier;

               // procura uma classe com o mesmo nome do identificador
               Vector v = table.getGClass(fullIdentifier);

               // nao encontrou a classe
               if (v.size() == 0) {
                  // When the joined name still matches no class, only an outermost name is an
                  // error. A left part returns the joined name so that the next segment can extend
                  // it.
                  if (throwErrors) {
                     throw new AgoolCheckerError("ERRO (J) - " +
                        "Nao foi possivel resolver o nome composto " +
                        fullIdentifier);
                  }
                  retorno = fullIdentifier;
                  // encontrou uma classe com o nome
               } else if (v.size() == 1) {
                  // A single matching class turns the whole prefix into a ClassExpression, so a
                  // following segment is treated as a field of that class's type.
                  retorno = new ClassExpression((GClass) v.get(0));
                  // encontrou multiplas classes
               } else {
                  throw new AgoolCheckerError("ERRO (J) - " +
                     "Multiplos nomes possiveis para identificador " +
                     fullIdentifier);
               }
            } else {
               // Any other left result, including null from a statement-like visit, is rejected.
               throw new AgoolCheckerError("ERRO (J) - " +
                  "Expressao de tipo invalido");
            }

            // nao ha parte esquerda
         } else {
            // procura pelo identificador em variaveis
            Declaration varOrClass = table.getVariable(rightIdentifier);
            // Variables and fields in scope take precedence over classes of the same name. A field
            // found this way is wrapped in a FieldAccess with no left expression.
            if (varOrClass instanceof Variable) {
               retorno = varOrClass;
            } else if (varOrClass instanceof Field) {
               retorno = new FieldAccess((Field) varOrClass);
            } else {
               Vector v = table.getGClass(rightIdentifier);
               // achou uma classe
               if (v.size() == 1) {
                  // cria-se uma expressao de classe para devolver a expressao
                  retorno = new ClassExpression((GClass) v.get(0));
                  // encontrou multiplas classes
               } else if (v.size() > 1) {
                  throw new AgoolCheckerError("ERRO (J) - " +
                     "Multiplos nomes possiveis para identificador " +
                     rightIdentifier);
                  // nao encontrou uma classe
               } else {
                  // se nao for parte esquerda de um nome composto
                  if (throwErrors) {
                     throw new AgoolCheckerError("ERRO (J) - " +
                        "Nao foi possivel resolver o nome " + rightIdentifier);
                  }
                  retorno = rightIdentifier;
               }
            }
         }
         return retorno;
      }

      public Object visitCurrentObject(CurrentObject co, Object o) {
         // this takes the class whose methods or fields are currently being visited.
         co.setGClass(thisClass);
         return co;
      }

      /**
       * The argument is passed on to the initializer's visit; it is null when called from the
       * first pass of visit.
       */
      public Object visitField(Field f, Object o) {
         VisitorNode initialVisitorNode = f.getInitialValue();
         Expression initialValue;

         f.getType().visit(this, null);
         if (initialVisitorNode != null) {
            initialValue = (Expression) initialVisitorNode.visit(this, o);
            f.setInitialValue(initialValue);
         }
         return null;
      }

      /**
       * With no left expression, the field is looked up in the current class; otherwise it is
       * looked up in the class named by the left expression's type. A FieldAccess that already
       * holds its Field, such as one built by visitCompoundIdentifier, skips the lookup but still
       * has its left side resolved.
       */
      public Object visitFieldAccess(FieldAccess fa, Object o) {
         VisitorNode ven = fa.getExpressionLeft();
         Field field = fa.getField();
         String className;

         // sem parte esquerda o atributo eh procurado na classe atual, o que
         // permite encapsular uma variavel como um FieldAccess
         if (ven == null) {
            className = thisClass.getName();
         } else {
            Expression leftExpression =
               (Expression) ven.visit(this, null);
            fa.setExpressionLeft(leftExpression);
            className = leftExpression.getType().getName();
         }
         if (field == null) {
            field = table.getField(className, fa.getFieldName());
            if (field != null) {
               fa.setField(field);
            } else {
               throw new AgoolCheckerError("ERRO (J) - " +
                  "Atributo inexistente: " + fa.getFieldName());
            }
         }
         return fa;
      }

      public Object visitIf(If i, Object o) {
         Block falseBlock = i.getFalseBlock();
         i.setExpression((Expression) i.getExpression().visit(this, null));

         i.getTrueBlock().visit(this, null);

         if (falseBlock != null) {
            // An else block with no statements is dropped through setFalseBlockNull instead of
            // being visited, so the node is left with no else block.
            if (falseBlock.getStatements().length == 0) {
               i.setFalseBlockNull();
            } else {
               falseBlock.visit(this, null);
            }
         }
         return null;
      }

      public Object visitInstanceOf(InstanceOf i, Object o) {
         Expression exp = (Expression) i.getExpression().visit(this, null);
         i.setExpression(exp);
         // Resolves the tested expression and the destination type; compatibility between them is
         // not checked here.
         i.getDestinationType().visit(this, null);
         return i;
      }

      /**
       * The formals are declared in a new local scope that encloses the body's own block scope, so
       * the body sees the parameters. The body is visited only while the shared error list is
       * empty. After the first recorded error, later method bodies are therefore left unresolved.
       */
      public Object visitMethod(Method m, Object o) {
         Variable[] formals = m.getFormals();

         // cria uma tabela local para tratar as declaracoes de variaveis de
         // parametros e variaveis locais
         JavaChecker.this.table.startLocalScope();

         for (int i = 0; i < formals.length; i++) {
            visitVariableDeclaration(formals[i]);
         }

         if (JavaChecker.this.debug)
            System.out.println(" -- Metodo: " + m.getName());

         // visita o tipo de retorno
         m.getReturnType().visit(this, null);

         if (JavaChecker.this.errors.size() == 0) {
            m.getBody().visit(this, null);
         }
         JavaChecker.this.table.endLocalScope();
         return null;
      }

      /**
       * Without a left expression, the call is made on the current class's object type. The
       * receiver must have an object type. The arguments are resolved before any lookup, because
       * overload selection in filterMethods needs their types.
       */
      public Object visitMethodCall(MethodCall mc, Object o) {
         VisitorNode vn = mc.getExpressionLeft();
         String methodName = mc.getMethodName();
         Expression[] arguments = mc.getArguments();
         Type activationBlockType;
         Expression leftExpression;

         if (vn == null) {
            activationBlockType = thisClass.getObjectType();
         } else {
            leftExpression = (Expression) vn.visit(this, null);
            mc.setExpresionLeft(leftExpression);
            activationBlockType = leftExpression.getType();
         }

         if (!(activationBlockType instanceof ObjectType)) {
            throw new AgoolCheckerError("ERRO (J) - " +
               "Expressao invalida na chamada ao metodo" +
               " (tipo nao objeto)");
         }
         // visita os argumentos do metodo
         for (int i = 0; i < arguments.length; i++) {
            arguments[i] = (Expression) arguments[i].visit(this, null);
         }
         mc.setArguments(arguments);
         // se for construtor, nao eh preciso procurar o metodo nesta
         // estapa da analise
         if (mc.isConstructor()) {
            return mc;
         }

         // procura pelo metodo
         ObjectType ot = (ObjectType) activationBlockType;
         Vector v = table.getMethod(ot.getName(), methodName);

         // A null result from getMethod is reported as method not found; an empty vector instead
         // goes through filterMethods and ends in the no-definition error.
         if (v == null) {
            throw new AgoolCheckerError("ERRO (J) - " +
               "Metodo nao encontrado: " + methodName);
         }
         // filtra pelo numero de parametros e constructor
         v = filterMethods(v, methodName, arguments, mc.isConstructor());
         // encontrou um unico metodo
         if (v.size() == 1) {
            mc.setMethod((Method) v.get(0));
            // nao encontrou nenhum metodo compativel
         } else if (v.size() == 0) {
            // gera o assinatura do metodo que foi chamado
            String methodSignature = "(";
            int i;
            for (i = 0; i < arguments.length - 1; i++) {
               methodSignature += arguments[i].getType().getName() + ",";
            }
            if (arguments.length > 0) {
               methodSignature += arguments[i].getType().getName();
            }
            methodSignature += ")";

            throw new AgoolCheckerError("ERRO (J) - " +
               "Nao foi possivel encontrar uma definicao do metodo \"" +
               methodName + "\" que corresponda a chamada: " +
               methodSignature);
            // encontrou mais de um metodo compativel
         } else {
            // More than one survivor after filtering means the call is ambiguous, so no method is
            // bound.
            throw new AgoolCheckerError("ERRO (J) - " +
               "Multiplas definicoes do metodo \"" + methodName +
               "\" " + "correspondem a chamada");
         }

         return mc;
      }

      /**
       * A NewArray without an array type is returned untouched. For an initializer list with no
       * dimensions, one dimension holding the count of initial values is created, so {10, 15, 30}
       * gets a Constant of 3; explicit dimensions are resolved instead.
       */
      public Object visitNewArray(NewArray na, Object o) {
         Expression[] initialValues = na.getInitialValues();
         Expression[] dimensions = na.getDimensions();
         ArrayType arrayType = na.getArrayType();

         if (arrayType == null) {
            return na;
         }
         // visita o tipo do array
         arrayType.visit(this, null);
         // A missing initializer list becomes an empty array, so the node always gets a non-null
         // list back and the count above is 0.
         if (initialValues == null) {
            initialValues = new Expression[0];
         }
         // caso construcao de array do tipo <<int[] v = {10, 15, 30}>>
         if (dimensions == null) {
            dimensions = new Expression[1];
            dimensions[0] = new Constant(initialValues.length);
            // caso construcao de array do tipo <<int[] v = new int[10]>>
         } else {
            for (int i = 0; i < dimensions.length; i++) {
               dimensions[i] = (Expression) dimensions[i].visit(this, null);
            }
         }
         // visita valores iniciais e guarda as expressoes no array
         for (int i = 0; i < initialValues.length; i++) {
            initialValues[i] = (Expression) initialValues[i].visit(this, null);
         }

         // insere no array de valores iniciais e dimensoes, os expressoes
         // analisadas
         na.setDimensions(dimensions);
         na.setInitialValues(initialValues);
         return na;
      }

      /**
       * The arguments are resolved in place and the class type is resolved; no constructor is
       * looked up here.
       */
      public Object visitNewObject(NewObject no, Object o) {
         Expression[] arguments = no.getArguments();

         // visita os argumentos
         for (int i = 0; i < arguments.length; i++) {
            arguments[i] = (Expression) arguments[i].visit(this, null);
         }
         no.setArguments(arguments);
         // visita o tipo do new
         no.getObjectType().visit(this, null);
         return no;
      }

      public Object visitNullObject(NullObject no, Object o) {
         return no;
      }

      /**
       * Returns the candidates from v that fit the call, leaving v itself unchanged. It first
       * keeps methods with the right argument count and the requested constructor flag. Then, at
       * each argument position, it keeps those whose formal type equals the argument's type or,
       * only if none does, those the argument converts to. An exact match therefore drops the
       * merely convertible ones: f(int,String) and f(long,String) called with (int,String) leave
       * only f(int,String). With no arguments, only the first filter applies.
       */
      public Vector filterMethods(Vector v, String methodName,
                                  Expression[] arguments,
                                  boolean isConstructor) {

         // filtra o vector, devolvendo um novo vector so com os metodos
         // que tem o numero de parametros correspondente e que sao (ou nao)
         // construtores conforme isConstructor
         Iterator it = v.iterator();
         Vector v2 = new Vector();
         while (it.hasNext()) {
            Method m = (Method) it.next();
            if ((m.getNumParameters() == arguments.length) &&
               (m.isConstructor() == isConstructor)) {
               v2.add(m);
            }
         }
         Vector v3 = new Vector();
         // procura pelos metodos que tem chamadas que tem parametros
         // identicos aos argumentos
         for (int i = 0; i < arguments.length; i++) {
            // guarda se encontrou algum metodo que corresponda aos argumentos
            boolean matchFound = false;
            // Each position narrows only the survivors of the previous position, which are held in
            // v2.
            it = v2.iterator();
            while (it.hasNext()) {
               Method m = (Method) it.next();
               if (m.getFormalType(i).equals(arguments[i].getType())) {
                  matchFound = true;
                  v3.add(m);
               }
            }
            // procura pelos metodos que podem ser convertidos aos argumentos
            // do metodo chamado
            // Ex: Metodo m1 sem matchFound: (byte,byte)
            //                               (long,long)
            // Chamada a m1: m1(Integer,Short)
            // retorno: <<(byte,byte),(long,long)>>
            if (matchFound == false) {
               it = v2.iterator();
               while (it.hasNext()) {
                  Method m = (Method) it.next();
                  if (AgoolChecker.canBeConverted(arguments[i].getType(),
                     m.getFormalType(i))) {
                     v3.add(m);
                  }
               }
            }
            // guarda a iteracao anterior (es1)
            Vector v5 = v2;
            // em v2 (es1) copia a proxima iteracao de procura (es2)
            v2 = v3;
            // limpa a iteracao anterior (es1)
            v3 = v5;
            // Clears the previous round's list, now held in v3, so it can collect the next
            // position's survivors. It is always a list created in this method, never the caller's
            // v.
            v3.clear();
         }
         // v2 vai conter os metodos que foram encontrados tanto em
         // matchFound quando no canBeConverted
         return v2;
      }

      /**
       * Resolves the class at most once per type object. Duplicates or misses are added to the
       * error list rather than thrown, so the visit goes on with the type left unresolved.
       */
      public Object visitObjectType(ObjectType ot, Object o) {
         if (ot.getGClass() == null) {
            Vector locateClass =
               JavaChecker.this.table.getGClass(ot.getName());

            if (locateClass.size() == 1)
               ot.setGClass(
                  (GClass) locateClass.get(0));
            else if (locateClass.size() > 1) {
               errors.add(new AgoolCheckerError("ERRO (J) - " +
                  "Multiplas definicoes para o tipo: " + ot.getName()));
            } else {
               errors.add(new AgoolCheckerError("ERRO (J) - " +
                  "Tipo nao encontrado: " + ot.getName()));
            }
         }
         return ot;
      }

      public Object visitPrimitiveType(PrimitiveType pt, Object o) {
         return null;
      }

      public Object visitPrint(Print p, Object o) {
         return null;
      }

      public Object visitReturn(Return r, Object o) {
         VisitorNode vn = r.getExpression();
         // A return without a value has nothing to resolve.
         if (vn != null) {
            r.setExpression((Expression) vn.visit(this, null));
         }
         return null;
      }

      /**
       * Only the Increment and Decrement forms are accepted. The generic node throws
       * UnsupportedOperationException, which visitBlock wraps and records.
       */
      public Object visitSideEffectExpression(SideEffectExpression se,
                                              Object o) {
         throw new UnsupportedOperationException("ERRO (J) - " +
            "No invalido: usar Increment ou Decrement");
      }

      /**
       * The target is resolved and must end up as a Variable or a FieldAccess. The command node is
       * visited too, but its return value is not stored.
       */
      public Object visitIncrement(Increment i, Object o) {
         VisitorNode vnTarget = i.getTarget();
         VisitorNode vnCommand = i.getCommand();
         Expression exp;

         exp = (Expression) vnTarget.visit(this, null);
         vnCommand.visit(this, null);

         if (!(exp instanceof Variable) &&
            !(exp instanceof FieldAccess)) {
            throw new AgoolCheckerError("ERRO (J) - "
               + "Expressao nao eh uma variavel");
         }

         i.setExpression(exp);
         return i;
      }

      /**
       * Follows the same steps as visitIncrement for the decrement form.
       */
      public Object visitDecrement(Decrement dc, Object o) {
         VisitorNode vnTarget = dc.getTarget();
         VisitorNode vnCommand = dc.getCommand();
         Expression exp;

         exp = (Expression) vnTarget.visit(this, null);

         vnCommand.visit(this, null);

         // Only a Variable or a FieldAccess is accepted as the target here.
         if (exp instanceof Variable || exp instanceof FieldAccess) {
            dc.setExpression(exp);
         } else {
            throw new AgoolCheckerError("ERRO (J) - "
               + "Expressao nao eh uma variavel");
         }
         return dc;
      }

      public Object visitSuperClassObject(SuperClassObject sco, Object o) {
         // Null when the first pass could not resolve the superclass, since the superclass is set
         // only on a single match.
         sco.setGClass(thisClass.getSuperClass());
         return sco;
      }

      public Object visitUnaryExpression(UnaryExpression ue, Object o) {
         Expression exp = (Expression) ue.getOperand().visit(this, null);
         ue.setOperand(exp);
         // The result type is always the operand's type, whatever the operator.
         ue.setType(exp.getType());
         return ue;
      }

      /**
       * A variable reached as an expression only has its type resolved; declarations are entered
       * into scope by visitVariableDeclaration.
       */
      public Object visitVariable(Variable v, Object o) {
         v.getType().visit(this, null);
         return v;
      }

      public Object visitWhile(While w, Object o) {
         // The condition is resolved and stored back; the loop body opens its own scope through
         // visitBlock.
         w.setExpression((Expression) w.getExpression().visit(this, null));
         w.getBlock().visit(this, null);
         return null;
      }
   }

   /**
    * Reflects only the most recent check, since check clears the list first.
    */
   public boolean foundError() {
      return errors.size() != 0;
   }

   public AgoolCheckerError[] getErrors() {
      // Copies the errors into a new array in the order they were added, so later changes to the
      // list do not affect the returned array.
      AgoolCheckerError[] erroArray = new AgoolCheckerError[errors.size()];
      errors.toArray(erroArray);
      return erroArray;
   }
}
