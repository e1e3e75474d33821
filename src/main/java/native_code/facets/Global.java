/*
 * A mutable holder for a global's value, so an update made through a shared holder reaches every
 * table that holds it.
 */
package native_code.facets;

import br.evveza.abaco.runtime.Term;

class Global {
  Term value;
  
  Global(Term anInitialValue) {
    value = anInitialValue;
  }
}
