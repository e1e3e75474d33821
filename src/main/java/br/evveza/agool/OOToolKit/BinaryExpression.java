/*
 * Expression node combining two operand expressions with an operator given as an int code; the
 * constructor leaves the type null until a pass calls setType, and visit hands the node to
 * visitBinaryExpression.
 */
package br.evveza.agool.OOToolKit;

public class BinaryExpression implements Expression {
	private int op; // operação
    private Expression operand, operand2; // operandos
    /**
     * Package-private, so classes in this package can also set it directly.
     */
    Type type; // tipo da expressão
    
    public BinaryExpression(Expression operand, int op, Expression operand2) {
        this.op = op;
        this.operand = operand;
        this.operand2 = operand2;
    }
    
    public int getOperator () {
        return this.op;
    }
    
    public Expression getOperand1 () {
        return this.operand;
    }
    
    public Expression getOperand2 () {
        return this.operand2;
    }
    
    public void setOperand1 (Expression expPrimitiva) {
        this.operand = expPrimitiva;
    }
    
    public void setOperand2 (Expression expPrimitiva) {
        this.operand2 = expPrimitiva;
    }

    public void setType (Type type) {
    	this.type = type;
    }
    
    public Type getType() {
        return this.type;
    }
    public Object visit (Visitor visitor, Object obj) {
        return  visitor.visitBinaryExpression (this, obj);
    }
}
