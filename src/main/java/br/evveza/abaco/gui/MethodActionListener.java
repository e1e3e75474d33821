package br.evveza.abaco.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import javax.swing.JOptionPane;

/**
* Classe para criacao de Listeners que invocara um determinado metodo 
*/
public class MethodActionListener implements ActionListener {
	
	/**
	 * Metodo que sofrera invocacao, esta encapsulado utilizando reflexao do Java
	 */
	private Method method;
	/**
	 * Objeto que sofrera invocacao
	 */
	private Object obj;
	/**
	 * Nome do metodo
	 */
	private String methodName;
	
	/**
	 * Cria um metodo Listener para o metodo informado
	 * 
	 * @param actionObject Objeto a ser invocado
	 * @param methodName Metodo a ser invocado
	 */

	public MethodActionListener(Object actionObject, String methodName) {
		super();
		this.obj = actionObject;
		this.methodName = methodName;
		try {
			// Only a no-argument method declared on the object's own class is found, not an
			// inherited one. Passing null as the parameter types means an empty list.
			method = obj.getClass().getDeclaredMethod(methodName,null);
		} catch (NoSuchMethodException e) {
			JOptionPane.showMessageDialog(null,e.toString(), "Internal Error", JOptionPane.ERROR_MESSAGE);
		} catch (SecurityException e) {
			JOptionPane.showMessageDialog(null,e.toString(), "Internal Error", JOptionPane.ERROR_MESSAGE);
		} /* catch */
    } /* MethodActionListener */
    
	/**
	 * Invoca o metodo registrado, dependendo do tipo de exception o erro eh tratado
	 */
    
	public void actionPerformed(ActionEvent e) {
        if (method == null) {
            return;
        }
        try {
            method.invoke(obj,null);
        } catch (IllegalAccessException iae) {
            JOptionPane.showMessageDialog(null,iae.toString(), "Internal Error", JOptionPane.ERROR_MESSAGE);
        } catch (IllegalArgumentException iare) {
            JOptionPane.showMessageDialog(null,iare.toString(), "Internal Error", JOptionPane.ERROR_MESSAGE);
        } catch (InvocationTargetException ite) {
            // This exception wraps whatever the invoked method itself threw, so the stack trace is
            // printed to show that cause.
            JOptionPane.showMessageDialog(null,ite.toString(),"Internal Error: Method " + methodName + "Not Found",JOptionPane.ERROR_MESSAGE);
            ite.printStackTrace();
        } /* catch */
    } /* actionPerformed */
} /* class MethodActionListener */
