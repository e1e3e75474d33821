/*
 * Runs a link's action by evaluating the resource named after the first character of action, then
 * returns focus to the main interface.
 */
package doc.java;

import br.evveza.abaco.gui.ActionEvaluator;
import br.evveza.abaco.gui.Interface;
import br.evveza.abaco.gui.InternalCGI;

public class tryAction extends InternalCGI {
	public void act(Object target, String action){
		// Carrega e avalia a acao a partir do recurso indicado
		try{
		System.out.println("Abrir Acao : "+action);
		ActionEvaluator actionEvaluator = 
			new ActionEvaluator(
				1,
				ClassLoader.getSystemResource(action.substring(1)).openStream()
			);
		Interface.getInterface().requestFocus();
		} catch (Exception e){
			System.out.println("falhou");
			e.printStackTrace();
		}
    }
}
