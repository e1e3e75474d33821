/*
 * Node-kind constants for a parse tree: each JJT integer is an index into jjtNodeName, so the
 * printable name of a node kind is jjtNodeName[kind].
 */
package br.evveza.abaco.EspecParser;

public interface UnifiedAlgebrasParserTreeConstants
{
  public int JJTSPECIFICATION = 0;
  public int JJTINTRODUCES = 1;
  public int JJTNEEDS = 2;
  public int JJTVOID = 3;
  public int JJTSYNTAX = 4;
  public int JJTPRETTYPRINTEREQUATION = 5;
  public int JJTSORTEQUATION = 6;
  public int JJTOPDECLARATION = 7;
  public int JJTOPPROPERTIES = 8;
  public int JJTNAMESLIST = 9;
  public int JJTREEQUATION = 10;
  public int JJTRECLAUSE = 11;
  public int JJTIMPORTCLAUSE = 12;
  public int JJTLEXICALCLAUSE = 13;
  public int JJTSUBCLASS = 14;
  public int JJTNATIVECLAUSE = 15;
  public int JJTNAMES = 16;
  public int JJTNAME = 17;


  /**
   * Entries must stay in the same order as the constants above, since a name inserted without
   * renumbering would shift every later lookup; index 17 must stay Name.
   */
  public String[] jjtNodeName = {
    "Specification",
    "Introduces",
    "Needs",
    "void",
    "Syntax",
    "PrettyPrinterEquation",
    "SortEquation",
    "OPDeclaration",
    "OPProperties",
    "NamesList",
    "ReEquation",
    "ReClause",
    "ImportClause",
    "LexicalClause",
    "SubClass",
    "NativeClause",
    "Names",
    "Name",
  };
}
