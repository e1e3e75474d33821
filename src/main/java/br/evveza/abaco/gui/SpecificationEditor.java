package br.evveza.abaco.gui;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.UndoableEditEvent;
import javax.swing.event.UndoableEditListener;
import javax.swing.text.BadLocationException;
import javax.swing.undo.UndoManager;

/*
 Editor de formulas carregado no desktop da macro janela.
 */

public class SpecificationEditor extends DesktopWindow implements CaretListener{
	
    // Area de texto que abriga a especificacao
    private JTextArea edt = new AbacoTextEditor();

    // Painel de rolagem para a area de texto
    private JScrollPane srcPan = new JScrollPane(edt);
        
    // Gerenciador de alteracoes
    private UndoManager undoManager = new UndoManager();

    // Projeto associado
    private Project sourceProject;
    
    // Nome da Especificacao
    private String specificationName;
    
    // Obtém o projeto fonte
    public Project sourceProject(){
	return sourceProject;
    }

    // Obter o nome da especificacao
    public String specificationName(){
	return this.specificationName;
    }

    // Atualiza o valor associado a chave específica na árvore...
    void updateProject(){
	// Runs on every document change and pushes the whole text into the project, so the project
	// always holds the editor's current content.
	sourceProject.setSpecification(specificationName,this.edt.getText());
    }
    
    /**
     * Construtor do objeto.
     */
	
    public SpecificationEditor(String pSpecificationName, Project project){
		
	// Super construtor 
	super(pSpecificationName,true,true,true,true);
		
	// Altera o Nome da Especificação
	this.specificationName = pSpecificationName;
		
	// Projeto associado
	this.sourceProject = project;
		
	// Adiciona o painel com a área de texto
	getContentPane().add(srcPan); 
		
	// Every caret move refreshes the line/column status label.
	edt.addCaretListener(this);
		
	// Area de texto
	edt.setText(project.getSpecification(pSpecificationName));
	edt.setCaretPosition(0);
	edt.setRequestFocusEnabled(true);
		
	// Adiciona listener da àrea de texto
	edt.getDocument().addDocumentListener(new DocumentListener(){
	    public void changedUpdate(DocumentEvent ev){
		updateProject();
	    }	
	    public void insertUpdate(DocumentEvent ev){
		updateProject();
	    }
	    public void removeUpdate(DocumentEvent ev){
		updateProject();
	    }
	});
		
	// Adiciona listener para atualizacao de undos			
	edt.getDocument().addUndoableEditListener(new UndoableEditListener(){
	    public void undoableEditHappened(UndoableEditEvent ev){
		ev.getEdit();
		// Every edit is recorded, and the shared undo state is refreshed so the menus follow this
		// editor.
		undoManager.addEdit(ev.getEdit());
		Interface.updateUndo(undoManager);
	    }
	});	
    }

    public UndoManager getUndoManager(){
	return undoManager;
    }

    public String getValue(){
	return edt.getText();
    }
	
    public String getValue(int pos, int sz) throws BadLocationException{
	// Moves the caret to pos as a side effect. The search loops rely on the exception thrown for
	// an out-of-range pos or range to stop.
	edt.setCaretPosition(pos);
	return edt.getText(pos,sz);
    }
	
    public void setValue(String text){
	edt.setText(text);
	edt.setCaretPosition(0);
    }
	
    public void replaceTextSelection(String text){
	edt.replaceSelection(text);
    }
	
    void setEditable(boolean state){
	edt.setEditable(state);
    }
	
    public boolean isEditable(){
	return edt.isEditable();
    }
	
    public void copy(){
	edt.copy();
    }
	
    public void cut(){
	edt.cut();
    }
	
    public void paste(){
	edt.paste();
    }
	
    public void selectAll(){
	edt.selectAll();
    }
	
    public void selectText(int beg, int end){
	// Focus is taken first so the selection is shown.
	edt.grabFocus();
	edt.select(beg,end);
    }
		
    public int getCaretPosition(){
	return edt.getCaretPosition();
    }
	
    public void setCaretPosition(int pos){
	edt.setCaretPosition(pos);
    }
	
    public String getSelectedText(){
	return edt.getSelectedText();
    }

    /**
     * Método que define a coordenada atual do cursor do texto.
     * A identificação da coordenada é feita percorrendo o vetor de
     * caracteres da especificação até a posição do cursor, contando as
     * quebras de linha.
     */

    public void caretUpdate(CaretEvent ev){
	try{
	    // Counts newline characters before the caret. For "ab\ncd" with the caret at 4, this gives lin
	    // 2, col 2. Any exception leaves the label unchanged.
	    char value[] = this.edt.getText().toCharArray();
	    int pos = edt.getCaretPosition();
	    int lin = 1, col = 1;
	    for (int i = 0; i < pos; i++){
		if(value[i] == 10){
		    lin++;
		    col = 1;
		}
		else col++;
	    }
	    String linText = "  lin : ";
	    // Extra spaces keep the label width steadier for small numbers.
	    if(lin < 10) linText += "  ";
	    else if(lin < 100) linText += " ";
	    String colText = " col : ";
	    if(col < 10) colText += "  ";
	    else if(col < 100) colText += " ";
					
	    // Atualiza definitivamente seu valor sobre o label de status
	    Interface.getInterface().setLabel(linText+lin+colText+col+" ");
	}
	catch(Exception ex){
	}
    }

    // Obtem a area de texto
    public JTextArea getTextArea(){
	return edt;
    }

}
