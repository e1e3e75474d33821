/*
 * Tracks declared classes, the fields and overloaded methods of each, and nested scopes of local
 * variables. Callers register classes with putSymbol(GClass), pick one with setClassScope, then
 * add its fields and methods; local scopes are pushed and popped around blocks. Field and method
 * lookups walk the superclass chain by name, and classes missing from the program are fetched from
 * the LanguageLibrary on demand and cached. The current scope, the class map and the local stack
 * are shared state read by every lookup.
 */
package br.evveza.agool.OOToolKit;

import java.util.HashMap;
import java.util.Stack;
import java.util.Vector;

public final class SymbolTable {

  /**
   * Esta "classe" (que imita um registro) foi criada para permitir
   * o acesso a outras classes do pacote e evitar problemas de acesso
   * a declaracoes declarados com Modificador de Acesso Protected
   */
  class ClassSymbol {

    /**
     * Field name to Field; a second field with the same name replaces the first.
     */
    private HashMap fields;
    /**
     * Method name to a Vector of every overload stored under that name.
     */
    private HashMap methods;
    private GClass classe;

    ClassSymbol( GClass c ){
      this( c , false );
    }
    
    /**
     * Library classes arrive complete, so their members are copied in at once; program classes
     * start empty and are filled through putSymbol after setClassScope.
     */
    ClassSymbol( GClass c , boolean isFromLibrary ){
      this.fields = new HashMap();
      this.methods = new HashMap();
      classe = c;
      if ( isFromLibrary ){
        Field  fields[] = c.getFields();
        Method methods[] = c.getMethods();          
        for( int j=0; j < fields.length ; j++ ){
          this.putField( fields[j] );
        }
        for( int j=0; j < methods.length ; j++ ){
          this.putMethod( methods[j] );
        }        
      }
    }

    void putField( Field f ){
      fields.put( f.getName() , f );
    }

    Field getField( String nome ){
      return (Field) fields.get( nome );
    }

    boolean hasField( Field f ){
      return fields.containsKey( f.getName() );
    }


    /**
     * Looks only at methods of the same name and is true when one has the same formal types as m.
     */
    boolean hasMethod( Method m ){
      Vector v = ( Vector )methods.get( m.getName() );
      if ( v == null) return false;
      return vectorHasMethod( v , m );
    }

    void putMethod( Method m ) {
      Vector v = (Vector)methods.get( m.getName() );
      if( v == null ){
        v = new Vector();
        v.add( m );
        methods.put( m.getName() , v );
      }else{
        v.add( m );
      }
    }

    Vector getMethod( String nome ){
      return (Vector) ( methods.get( nome ));
    }


  }


//---------- Classe SymbolTable ---------------------------
  /**
   * Chave:    Nome da Classe
   * Conteudo: Objeto de ClassSymbol
   */
  private HashMap classes;
  /**
   * Tabela de Simbolos das variaveis Locais
   */
  private Stack stackLocalVars;

  /**
   * Class whose members putSymbol adds and whose fields unqualified lookups search first; null
   * until setClassScope and after clear.
   */
  private ClassSymbol scope;
  private LanguageLibrary library;
  
  public void setLibrary( LanguageLibrary library ){
    this.library = library;
  }

  public SymbolTable() {
    classes = new HashMap();
    stackLocalVars = new Stack();
  }

  /**
   * Also drops the library, so setLibrary must be called again before library classes can be
   * found.
   */
  public void clear(){
    scope = null;
    classes.clear();
    stackLocalVars.clear();
    library = null;
  }

  /**
   * Returns true when the name already exists; the existing entry is kept and c is not stored.
   */
  public boolean putSymbol( GClass c ){
    ClassSymbol cs = new ClassSymbol( c );
    String nome = c.getName();
    boolean jaExiste = classes.containsKey( nome );
    if ( ! jaExiste ){
      classes.put( nome , cs );
    }
    return jaExiste;
  }

  /**
   * An unknown name sets the scope to null; library classes are not loaded here.
   */
  public void setClassScope( String nomeClasse ){
    scope = (ClassSymbol) classes.get(nomeClasse);
  }

  /**
   * Returns true when a method with the same name and formal types already exists; m is stored in
   * both cases.
   */
  public boolean putSymbol( Method m ){
    boolean b = scope.hasMethod( m );
    scope.putMethod( m );
    return b;
  }

  /**
   * Returns true if a field of that name existed; the new field replaces it either way.
   */
  public boolean putSymbol( Field f ){
    boolean b = scope.hasField( f );
    scope.putField( f );
    return b;
  }
  
  
  /**
   * Returns the declared class, else whatever the library returns, else an empty Vector when there
   * is no library; library results are not cached here.
   */
  public Vector getGClass( String nomeClasse ) {
    ClassSymbol classSymbol = (ClassSymbol)classes.get( nomeClasse );
    Vector result;
    if ( classSymbol == null ){      
      if ( library != null) {
        result = library.getGClass( nomeClasse );
      }else{
        result = new Vector();        
      }
    }else {
      result = new Vector();
      result.add( classSymbol.classe );
    }
    return result;
  }

  public void startLocalScope(){
    stackLocalVars.push( new HashMap());
  }

  public void endLocalScope(){
    stackLocalVars.pop();
  }

  /**
   * Adds to the innermost scope, so startLocalScope must have run; returns true without storing
   * when that scope already has the name. A name from an outer scope may be declared again and
   * shadows it.
   */
  public boolean addLocalVar( Variable var ){
    String nome = var.getName();
    HashMap map = (HashMap)stackLocalVars.get( stackLocalVars.size()-1 );
    boolean b = map.containsKey( nome );
    if ( ! b ){
      map.put( nome , var );
    }
    return b;
  }


  /**
   * obtem o simbolo de uma variavel que esta sendo utilizada ou
   * se nao achar nenhuma, retorna o campo referente a esse nome
   */
  public Declaration getVariable( String nome ){
    // Searches local scopes from innermost to outermost, stopping at the first hit; only when none
    // has the name are the fields of the current class and its superclasses tried.
    Declaration result = null;
    HashMap map;
    int i = stackLocalVars.size()-1;
    while( i >= 0 && result == null ){
      map = (HashMap)stackLocalVars.get(i);
      result = (Variable) map.get( nome );
      i--;
    }
    if ( result == null ) result = getField( nome );
    return result;
  }


  /**
   * A miss in the class map falls back to the library, whose first result is wrapped with its
   * members and cached under the name. Returns null when neither knows the name.
   */
  private ClassSymbol getClassSymbol(String nome ){
    ClassSymbol classSymbol = (ClassSymbol)classes.get( nome );
    if( classSymbol == null && library != null ){
      Vector gclasses = library.getGClass( nome );
      if ( gclasses.size() > 0 ){
        GClass gclass = (GClass)gclasses.get( 0 );
        classSymbol = new ClassSymbol( gclass , true );
        classes.put( nome , classSymbol ); 
      }
      
    }
    return classSymbol; 
  }


  /**
   * Requires a class scope. Example: scope B, B extends A, x declared in A: B has no x, so the
   * loop moves to A and returns A's x.
   */
  public Field getField( String nome ){
    ClassSymbol cs = scope;
    Field field = scope.getField( nome );
    // The walk ends when a superclass name is unknown to both the map and the library.
    cs = getClassSymbol( cs.classe.getSuperClassName() );    
    while ( field == null && cs != null ){
      field = cs.getField( nome );
      if ( field == null ){
          cs = getClassSymbol( cs.classe.getSuperClassName() );
      }
    }
    return field;
  }
  
  /**
   * Same walk as getField(nome) but starting from the named class, which may be loaded from the
   * library; null if the class or field is not found.
   */
  public Field getField(String nomeClasseDono , String nomecampo ){
    ClassSymbol scopeCampo = getClassSymbol( nomeClasseDono );
    Field field = null;
    while ( field == null && scopeCampo != null ){
      field = scopeCampo.getField( nomecampo );
      if ( field == null ){
          scopeCampo = getClassSymbol( scopeCampo.classe.getSuperClassName() );
      }
    }
    return field;
  }
  
  /**
   * Uses the current scope's class name, so the class is found through getClassSymbol like any
   * other.
   */
  public Vector getMethod( String nomeMetodo ){
    return getMethod( scope.classe.getName() ,  nomeMetodo );
  }

  /**
   * Obtem um simbolo de um metodo que esta sendo utilizado ou
   * retorna null se nao existir um metodo com esse nome
   */
  public Vector getMethod( String nomeClasseDono , String nomeMetodo ){
    ClassSymbol symbol = getClassSymbol( nomeClasseDono );
    // Eh o Vector que armazena os possiveis construtores
    // ou metodos (overloading) que podem coincidir
    Vector allMethods = new Vector();
    // Constructors are taken only from the first class, so inherited constructors are not offered;
    // ordinary methods come from every class up the chain.
    boolean firstMethodDef = true;
    while ( symbol != null ){
      Vector metodos = symbol.getMethod( nomeMetodo );      
      if ( metodos != null ){
        for( int j=0 ; j< metodos.size() ; j++ ){
          Method m = (Method)metodos.get(j);
          // A method whose formal types match one already collected is skipped, so a subclass
          // method hides the same signature above it. Example: B.foo(integer) and A.foo(integer)
          // yield only B's, while A.foo(char) is added too.
          if ( !vectorHasMethod( allMethods , m ) ){                      
            if ( m.isConstructor() ){
              if ( firstMethodDef )
                 allMethods.add( m );
            }else{
              allMethods.add( m );
            }
          }            
        }
      }
      symbol = getClassSymbol( symbol.classe.getSuperClassName() ); 
      firstMethodDef = false;
    }
    // An empty result becomes null, so callers test for null, not size zero.
    if ( allMethods.size() == 0 ) allMethods = null;
    return allMethods;
  }


  /**
   * Linear scan stopping at the first method with matching formal types; names and return types
   * are not compared.
   */
  private static boolean vectorHasMethod( Vector vector ,  Method method ){
    boolean result = false;
    int i =0;
    while ( i < vector.size() && !result ){
      result = ((Method)vector.get(i)).argumentsTypesMatch( method );
      i++;
    }
    return result;
  }

}
