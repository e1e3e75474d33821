/*
 * Named piece of interpreter state that writes its incoming and produced data into reports.
 */
package br.evveza.abaco.ActionInterpreter;

interface Facet {
    void initialize();
    void incommingData(StringBuffer sb,String prefix);
    void producedData(StringBuffer sb,String prefix);
    String facetName();
}
