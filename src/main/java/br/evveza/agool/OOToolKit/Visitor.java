/*
 * Declares one callback per kind of tree node, and each node's visit method calls its own one:
 * Variable calls visitVariable, While calls visitWhile. The node passes itself and the caller's
 * argument, and the visitor's return value comes straight back to the caller. So a single visitor
 * can carry context down through the Object argument and send results back up through the Object
 * return. A new node kind needs a new method here, and every class that implements this interface
 * must then provide it.
 */
package br.evveza.agool.OOToolKit;

public interface Visitor{
    /**
     * The program root uses the plain visit overload, not a visitAgoolProgram name like the other
     * nodes.
     */
    public Object visit(AgoolProgram node, Object arg);
    public Object visitArrayAccess(ArrayAccess node, Object arg);
    public Object visitArrayLength(ArrayLength node, Object arg);
    public Object visitArrayType(ArrayType node, Object arg);
    public Object visitAssignment(Assignment node, Object arg);
    public Object visitBinaryExpression(BinaryExpression node, Object arg);
    public Object visitBlock(Block node, Object arg);
    public Object visitCast(Cast node, Object arg);
    public Object visitClassExpression(ClassExpression node, Object arg);
    public Object visitConstant(Constant node, Object arg);
    public Object visitConversion(Conversion node, Object arg);
    public Object visitCurrentObject(CurrentObject node, Object arg);
    public Object visitField(Field node, Object arg);
    public Object visitFieldAccess(FieldAccess node, Object arg);
    public Object visitGClass(GClass node, Object arg);
    public Object visitIf(If node, Object arg);
    public Object visitInstanceOf(InstanceOf node, Object arg);
    public Object visitMethod(Method node, Object arg);
    public Object visitMethodCall(MethodCall node, Object arg);
    public Object visitNewArray(NewArray node, Object arg);
    public Object visitNewObject(NewObject node, Object arg);
    public Object visitNullObject(NullObject node, Object arg);
    public Object visitObjectType(ObjectType node, Object arg);
    public Object visitPrimitiveType(PrimitiveType node, Object arg);
    public Object visitPrint(Print node, Object arg);
    public Object visitReturn(Return node, Object arg);
    public Object visitSideEffectExpression(SideEffectExpression node, Object arg);
    public Object visitSuperClassObject(SuperClassObject node, Object arg);
    public Object visitUnaryExpression(UnaryExpression node, Object arg);
    /**
     * Reached from Variable.visit.
     */
    public Object visitVariable(Variable node, Object arg);
    /**
     * Reached from While.visit.
     */
    public Object visitWhile(While node, Object arg);
}//Fim da interface Visitor
