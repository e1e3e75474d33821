package br.evveza.agool.util;

import java.util.Vector;

/*
 *
 * AgoolLinkedList é uma estrutura de dados onde os últimos elementos inseridos são os primeiros
 * a serem retornados.
 *
 * MÉTODOS IMPORTANTES
 *  toString         - representação do objeto em String;
 *  addAtBeginning   - Adiciona novo objeto LinkedList no inicio da estrutura;
 */

public class AgoolLinkedList {
	/**
	 * Each node holds one value and links to the rest of the chain; toArray returns the head's
	 * value last, so Fulano, Beltrano, Sicrano reads "Sicrano Beltrano Fulano".
	 */
	private Object current;

	private AgoolLinkedList previous;

	/**
	 * Stored count of this node plus the chain behind it; size() and toArray rely on it and never
	 * count nodes.
	 */
	private int length;

	/**
	 * Construtor Default
	 */
	public AgoolLinkedList() {
	}

	/**
	 * Construtor que recebe um objeto
	 * 
	 * @param obj
	 *            objeto que será adicionado no inicio da lista encadeada
	 */
	public AgoolLinkedList(Object obj) {
		this.current = obj;
		this.length = 1;
	}

	/**
	 * Construtor que recebe um objeto e uma Lista Encadeada, e concatena.
	 * 
	 * @param obj
	 *            objeto que será adicionado no inicio da lista encadeada
	 * @param ll
	 *            lista encadeada
	 */
	public AgoolLinkedList(Object obj, AgoolLinkedList ll) {
		this.current = obj;
		this.previous = ll;

		// ll must not be null, and if its current is null its previous must not be null; that
		// node's length is rewritten in place.
		if (ll.current == null) {
			ll.length = ll.previous.length + 1;
		}

		this.length = ll.length + 1;
	}

	/**
	 * Construtor que recebe duas Listas Encadeada realiza uma concatenacao
	 * 
	 * @param ellOne
	 *            lista encadeada que será inserida no inicio
	 * @param ellTwo
	 *            lista encadeada que será inserida no fim da outra lista
	 */
	public AgoolLinkedList(AgoolLinkedList ellOne, AgoolLinkedList ellTwo) {
		if (ellOne != null) {
			this.current = ellOne.current;
			this.length = ellOne.length;

			if (this.length == 0) {
				if (ellOne.previous != null) {
					this.length = ellOne.previous.length + 1;
				} else {
					this.length = 1;
				}
			}

			if (ellTwo != null) {
				// Recursion copies ellOne's nodes until ellOne.previous is null; ellTwo's head is
				// then copied and the rest of its chain shared. Joining x and y (3 each) gives
				// length 6, with y's values first.
				this.previous = new AgoolLinkedList(ellOne.previous, ellTwo);
				this.length += ellTwo.length;
			} else {
				this.previous = ellOne.previous;
			}
		} else {
			// At least one of ellOne and ellTwo must be non-null.
			this.current = ellTwo.current;
			this.previous = ellTwo.previous;
			this.length = ellTwo.length;
		}
	}

	/**
	 * Adiciona um obejeto no inicio da Lista Encadeada
	 * 
	 * @param obj
	 *            objeto que será adicionado
	 */
	public void addAtBeginning(Object obj) {
		if (this.current != null) {
			AgoolLinkedList refObj;

			// The new value goes after the last node, so it becomes index 0 in toArray.
			for (refObj = this; refObj.previous != null; refObj = refObj.previous)
				;

			refObj.previous = new AgoolLinkedList(obj);
		} else {
			this.current = obj;
		}

		// Only this node's length grows; nodes behind it keep their old counts.
		this.length++;
	}

	/**
	 * Converte a estrutura encadeada em array de objetos
	 * 
	 * @param arrayOfObj
	 *            array de objetos
	 * @return array de objetos
	 */
	public Object[] toArray(Object[] arrayOfObj) {
		int i = this.length - 1;
		AgoolLinkedList ef = this;

		// arrayOfObj needs at least length slots, and the chain at least length nodes.
		for (Object obj = ef.current; i >= 0; i--) {
			arrayOfObj[i] = ef.current;
			ef = ef.previous;
		}

		return arrayOfObj;
	}

	/**
	 * Converte a estrutura encadeada em Array de Objects
	 * 
	 * @return array de objetos
	 */
	public Object[] toArray() {
		return this.toArray(new Object[this.length]);
	}

	/**
	 * Converte o conteudo da lista em um vector do tipo Object
	 * 
	 * @return vector contendo o conteudo da lista
	 */
	public Vector toVector() {
		Object[] recArr = new Object[this.length];
		Vector vectorRec = new Vector();
		toArray(recArr);

		for (int i = 0; i < recArr.length; i++)
			vectorRec.add(recArr[i]);

		return vectorRec;
	}

	/**
	 * Representacao do Objeto em String
	 * 
	 * @return String
	 */
	public String toString() {
		String saida = "";
		Object[] array = this.toArray();
		int length = array.length;

		// Every element must be non-null; an empty list gives "".
		for (int i = 0; i < length; i++)
			saida = saida + array[i].toString() + " ";

		return saida;
	}

	/**
	 * Retorna o tamando da lista encadeada
	 * 
	 * @return tamanho da lista encadeada
	 */
	public int size() {
		return this.length;
	}

	/**
	 * Retorna o conteudo
	 * 
	 * @return conteudo deste elemento da lista
	 */
	public Object getCurrent() {
		return this.current;
	}

	/**
	 * Retorna a Lista Aniterior
	 * 
	 * @return lista encadeada anterior
	 */
	public AgoolLinkedList getPrevious() {
		return this.previous;
	}

	/**
	 * Altera o conteudo
	 * 
	 * @param obj
	 *            novo objeto que sera cadastrado
	 */
	public void setCurrent(Object obj) {
		this.current = obj;
	}

	/**
	 * Altera a lista anterior
	 * 
	 * @param obj
	 *            nova lista anterior
	 */
	public void setPrevious(AgoolLinkedList obj) {
		this.previous = obj;
	}

	public static void main(String[] args) {
		AgoolLinkedList x = new AgoolLinkedList(
				"Fulano", new AgoolLinkedList(
				"Beltrano", new AgoolLinkedList(
				"Sicrano")));
		System.out.println(x.toString());
		AgoolLinkedList y = new AgoolLinkedList(
				"Zezinho", new AgoolLinkedList(
				"Tiao", new AgoolLinkedList(
				"Quinzinho")));
		System.out.println(y.toString());
		AgoolLinkedList z = new AgoolLinkedList(x, y);
		System.out.println(z.toString());
		AgoolLinkedList w = new AgoolLinkedList(y, x);
		System.out.println(w.toString());
	}
}
