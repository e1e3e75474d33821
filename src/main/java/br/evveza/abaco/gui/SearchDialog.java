package br.evveza.abaco.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Janela de busca de caracteres. Nesta janela, podem ser inseridas opcoes
 * especiais de procura. Relaciona-se diretamente com a classe DesktopWindow,
 * utilizando-se dos metodos fornecidos pela mesma para recuperar dados da janela
 * filha selecionada, bem como fornecer a mesma instrucoes, como colocar o cursor
 * em determinada posicao e selecionar o texto da mesma.
 * 
 * @see br.evveza.abaco.gui.Interface
 * @see br.evveza.abaco.gui.DesktopWindow
 */

public class SearchDialog extends JDialog {
    
    // Componentes utilizados na janela de busca
    private JComboBox combo = new JComboBox();
    /**
     * The search text is read from the combo editor, trimmed, and reused as history. New entries
     * go in at index 0, so the padding item stays last.
     */
    private JLabel label = new JLabel("Find what: ");
    private JCheckBox listLines = new JCheckBox("List Lines Containing String");
    private JCheckBox matchCase = new JCheckBox("Match Case");
    private JCheckBox wholeWord = new JCheckBox("Match Whole Word Only");
    private JRadioButton up = new JRadioButton("Up");
    private JRadioButton down = new JRadioButton("Down");
    private ButtonGroup group = new ButtonGroup();
    private JButton find = new JButton("Find Next");
    private JButton countAll = new JButton("Count All");
    private JButton cancel = new JButton("Cancel");
    
    // Auxiliares
    private String lastWord = "";
    /**
     * Reset to zero at the start of every search() call. It is only incremented when search() runs
     * with findOrNot false.
     */
    private int wordsCounter;   // Contador que verifica numero de ocorrencias
    private Interface window;
    /**
     * Only the character right after a match is checked against this table, in both directions and
     * in the line listing. The character before a match is never tested.
     */
    private char WORD_SEPARATORS [] = { ' ', '\t', '\n', '\r', '\f','.', ',', ':', '-', '(', ')', '[', ']', '{', '}', '<', '>', '/', '|', '\\', '\'', '"' };
    // Vetor de pares de inteiros com o inicio e o tamanho de cada linha listada
    Vector localsOfLines = new Vector();
   
    
    /**
     * Construtor da variavel
     */
    public SearchDialog(Interface frame) {
		
	// Herda Janela, ja indicando ser Modal
	super(frame, "Search", true);
		
	// Armazena Localizacao da Interface
	window = frame;
	
	// Localiza Janela de acordo com a localizacao da Janela Principal
	setLocation((int)frame.getLocation().getX()+(frame.getWidth()-470)/2,(int)frame.getLocation().getY()+(frame.getHeight()-160)/2);
		
	// Especifica string auxiliar para ComboBox definir tamanho de campo de digitacao
	String dateString = "                       ";
	// The empty item is the first history entry. It is removed the first time a non-empty word is
	// stored.
	combo.addItem("");
	// This 69-space item only widens the editable field. It must stay the last item, because the
	// listener below relies on that.
	combo.addItem(dateString+dateString+dateString);
	combo.setEditable(true);
	((JTextField)(combo.getEditor().getEditorComponent())).setCaretPosition(0);
	((BasicComboBoxRenderer)(combo.getRenderer())).setBackground(Color.white);
			
	// Interceptador de eventos na ComboBox
	combo.addItemListener(new ItemListener(){
	    public void itemStateChanged(ItemEvent evt){
		
	    // Verifica se Item Selecionado eh igual a sua string auxiliar, definindo-o de tamanho fixo
	    if(combo.getSelectedIndex() == ((DefaultComboBoxModel)(combo.getModel())).getSize()-1){
			// Picking the padding item jumps back to the item before it, so the padding never
			// becomes the search text.
			combo.setSelectedIndex(((DefaultComboBoxModel)(combo.getModel())).getSize()-2);
		}
	    }
	});	
		
	// Gerenciador de Layout da linha "Find what"
	Container lineOne = new JPanel();
	GridBagLayout layOne = new GridBagLayout();
	GridBagConstraints constOne = new GridBagConstraints();
	lineOne.setLayout(layOne);
			
	constOne.gridx = 0;
	constOne.gridy = 0;
	constOne.insets = new Insets(10,0,5,11);
	constOne.anchor = GridBagConstraints.EAST;
			
	layOne.setConstraints(label,constOne);
	lineOne.add(label);
		
	constOne.gridx = 1;
	constOne.gridy = 0;
	constOne.insets = new Insets(10,11,5,0);
	constOne.fill = GridBagConstraints.HORIZONTAL;
	constOne.anchor = GridBagConstraints.WEST;
	layOne.setConstraints(combo,constOne);		
	lineOne.add(combo);
	
	// Gerenciador de Layout responsavel por separar MatchCase e MatchWholeWord de Up e Down
	Container leftPane = new JPanel();
		
	leftPane.setLayout(new GridLayout(3,1));
	leftPane.add(listLines);
	leftPane.add(matchCase);
	leftPane.add(wholeWord);
		
	// Gerenciador de Layout de Up e Down
	JPanel directionPane = new JPanel();
	directionPane.setLayout(new GridLayout(1,2));
	directionPane.setBorder(BorderFactory.createTitledBorder("Direction"));
		
	group.add(up);
	// Down is the default direction. ListLinesDialog reads this to choose the first or last line.
	down.setSelected(true);
	group.add(down);
	directionPane.add(up);
	directionPane.add(down);
		
	// Gerenciador de Disposicao dos tres botoes que selecionam acoes
	Container opPanels = new JPanel();
	opPanels.setLayout(new GridLayout(3,1,0,5));
		
	find.setBorder(BorderFactory.createMatteBorder(1,1,2,2,Color.black));
	find.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent evt){
		// With the line listing on, search(false) only counts, and its count message is
		// suppressed. The dialog then opens whether or not anything matched.
		if(listLines.isSelected()){
		    if(search(false)){
		    }
		    // Cria ListLinesDialog
		    new ListLinesDialog(SearchDialog.this);
		}
		else search(true);
	    }
	});
	opPanels.add(find);
		
	countAll.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent ev){
		    search(false);
	    }
	});
	opPanels.add(countAll);
	
	cancel.addActionListener(new ActionListener(){
	    public void actionPerformed(ActionEvent ev){
		// The dialog is hidden, not disposed, so the history and options remain for the next time
		// it is opened.
		SearchDialog.this.setVisible(false);
	    }
	});
	opPanels.add(cancel);
		
	// Gerenciador de Disposicao Geral (Pane divisor - duas linhas)
	JPanel leftPaneLy = new JPanel();
	GridBagLayout layLeftPane = new GridBagLayout();
	GridBagConstraints constLeftPane = new GridBagConstraints();
	leftPaneLy.setLayout(layLeftPane);
	
	constLeftPane.gridx = 0;
	constLeftPane.gridy = 0;
	constLeftPane.insets = new Insets(10,10,5,10);
	constLeftPane.anchor = GridBagConstraints.WEST;
	layLeftPane.setConstraints(leftPane,constLeftPane);
	leftPaneLy.add(leftPane);
		
	constLeftPane.gridx = 1;
	constLeftPane.gridy = 0;
	constLeftPane.insets = new Insets(10,5,10,10);
	constLeftPane.anchor = GridBagConstraints.EAST;
	layLeftPane.setConstraints(directionPane,constLeftPane);
	leftPaneLy.add(directionPane);
	
	// Gerenciador com Pane de duas linhas e separador de linhas 
	JPanel middlePane = new JPanel();
	
	middlePane.setLayout(new BorderLayout());
	middlePane.add(lineOne,BorderLayout.NORTH);
	middlePane.add(leftPaneLy,BorderLayout.CENTER);
		
	// Gerenciador Geral dividido em coluna e pane com ambas linhas + 3 botoes
	JPanel content = new JPanel();
	GridBagLayout contentLayout = new GridBagLayout();
	GridBagConstraints contentConst = new GridBagConstraints();
	content.setLayout(contentLayout);
		
	contentConst.gridx = 0;
	contentConst.gridy = 0;
	contentConst.insets = new Insets(10,5,10,10);
	contentConst.anchor = GridBagConstraints.NORTHEAST;
	contentLayout.setConstraints(middlePane,contentConst);
	content.add(middlePane);
	
	contentConst.gridx = 1;
	contentConst.gridy = 0;
	contentConst.insets = new Insets(20,10,5,10);
	contentConst.anchor = GridBagConstraints.NORTHWEST;
	contentLayout.setConstraints(opPanels,contentConst);
	content.add(opPanels);
		
	// Adiciona coluna a janela de conversao
	getContentPane().add(content); 
		
	// Escutador de eventos que verifica se foi sinalizado o fechamento da janela
	addWindowListener(new WindowAdapter(){
	    public void windowClosing(WindowEvent ev){
		SearchDialog.this.setVisible(false);
	    }
	});
	
	// Fixed size. The constructor's centring formula assumes a width of about 470.
	setSize(550,160);
	setResizable(false);
    }
	
    /**
     * Metodo de Procura de caracteres em janela selecionada
     * Primeiramente, verifica-se se foi escolhida procura para baixo ou para cima.
     * Com esta escolha, o cursor eh colocado no seu extremo em questao e em seguida
     * eh feita a procura ate acabar a janela, em percurso de acordo com a direcao
     * escolhida. Conforme eh encontrado o caracter, eh comparado o resto da
     * palavra, verificando as opcoes escolhidas na janela de procura.
     * Dependendo da acao, o texto encontrado eh selecionado na janela ativa
     * ou apenas contado.
     * Ao fim da procura, eh verificado se a palavra procurada ja esta registrada
     * na ComboBox, inserindo-a no topo caso nao esteja.
     * Ex.: O usuario digitou banho na ultima procura, mas mesa eh o ultimo registrado,
     * portanto insere banho.
     * Caso nenhuma palavra seja encontrada, emite notificacao de insucesso.
     */
    public boolean search(boolean findOrNot) {
	
	// String de busca, e outras auxiliares
	String word = ((String)combo.getSelectedItem()).trim();
	String situation = "";
	String label = "";
	int location = 0;
	
        // Inicializacao de botoes utilizados no JOptionPane (mostra mensagem e espera resposta
	Object[] options = { "Find Next", "Cancel" };
	// The selected internal frame must be a DesktopWindow. HelpMenu frames are rejected before the
	// dialog is hidden.
	DesktopWindow activeWindow = (DesktopWindow)window.getPane().getSelectedFrame();
	
	// Inicializacao de indicadores de opcoes de procura
	int wholeWordOption = 0;
	int matchCaseOption = 0;
	boolean result = false;
	wordsCounter = 0;
	
	if(activeWindow instanceof HelpMenu) return false;
	
	// Esconde Janela de Procura
	setVisible(false);
		
	// Verifica se foi informada uma string de busca
	if(word.trim().equals("")) JOptionPane.showMessageDialog(this,"Invalid argument.","Search result",JOptionPane.INFORMATION_MESSAGE);	
	else {	
	    
	    // Verifica se Caracteres serao procurados para baixo
	    if(down.isSelected()){
		
		// Seta o cursor para o inicio do documento
	        activeWindow.setCaretPosition(0);		
		
		// Enquanto nao for fim do documento
		while(location >= 0){
		    // This loop has no end test of its own, because location only grows. It ends when a
		    // read past the text throws, or when the user leaves the prompt. Each getValue call
		    // also moves the editor caret.
		    try {
			// Caso seja encontrado o primeiro caracter, procura-se o resto da palavra
			if (activeWindow.getValue(location,1).equalsIgnoreCase(String.valueOf(word.charAt(0)))&&
							     word.equalsIgnoreCase(activeWindow.getValue(location,word.length()))){
							     
			    // Verifica opcoes sinalizadas
			    if(wholeWord.isSelected()){
				// A match that ends exactly at the end of the text has no character after it, and
				// the end counts as a separator.
				if(location+word.length() >= activeWindow.getValue().length() || isSeparator(activeWindow.getValue(location+word.length(),1).charAt(0)))
				    wholeWordOption = 1;
			    }
			    if(matchCase.isSelected()){
				if(word.equals(activeWindow.getValue(location,word.length())))
				    matchCaseOption = 1;
			    }
			    // A match is accepted only when every selected option passed. With only Whole Word
			    // selected, wholeWordOption must be 1.
			    if((wholeWordOption != 0 && (matchCaseOption != 0 || !matchCase.isSelected()))||
			        (matchCaseOption != 0 && (wholeWordOption != 0 || !wholeWord.isSelected()))||
			        (!wholeWord.isSelected() && !matchCase.isSelected())){
			    
				// Considera a palavra procurada como encontrada
				result = true;
                                
				// Verifica se eh normal a procura ou se trata-se de opcao Count All
				if (findOrNot == true){
				    // showOptionDialog returns 0 only for "Find Next". Cancel or closing the
				    // prompt stops the search.
				    label = "";
				    // Encontra a palavra e pede por verificacao caso a procura tenha acabado ou outra deva ser procurada
	                            activeWindow.selectText(location,location+word.length());
				    // Verifica se ha outra palavra a ser procurada
				    if (JOptionPane.showOptionDialog(window,label,"Search",JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE,null,options,options[0])!=0)
		            	    break;
				}
				else wordsCounter++;
				// Salta a palavra encontrada
				location += word.length()-1;

			    }
			}
			// Avanca para a proxima posicao; ao ultrapassar o documento, a excecao encerra a procura
			location++;
			// The option flags are per position and must be cleared before the next one.
			wholeWordOption = 0;
			matchCaseOption = 0;
		    }
		    catch(Exception exc){
			break;
		    }
		}
	    }
	    // Verifica se a procura sera feita para cima
	    else{
		
	        // Seleciona tudo e pega a posicao do cursor, inicializando a localizacao na mesma
		activeWindow.selectAll();
		// selectAll leaves the caret at the end of the text, so this is the index of the last
		// character. For empty text it is -1, and the loop is skipped.
		location = activeWindow.getCaretPosition()-1;
		
		// Clears the select-all highlight before scanning.
		activeWindow.selectText(0,0);
		// Seta o cursor para o fim do documento
	        activeWindow.setCaretPosition(location);
		
		// Enquanto nao for inicio do documento
		while(location >= 0){
		    // Here location is the last character of a candidate. For a 3-char word at location
		    // 10, the candidate is 8..10 and the selection is 8..11. Near the start of the text, a
		    // negative offset throws and ends the search.
		    try {
			/* Caso seja encontrado o ultimo caracter, procura-se o antes como
			   o restante da palavra, toda antes do cursor */
			if (activeWindow.getValue(location,1).toUpperCase().equals(String.valueOf(word.charAt(word.length()-1)).toUpperCase())&&
		            word.toUpperCase().equals(activeWindow.getValue(location-(word.length()-1),word.length()).toUpperCase())){

			    // Verifica opcoes sinalizadas 
			    if(wholeWord.isSelected()){
				// This checks the character after the candidate's last one. At the very end of the
				// text there is no such character, and the end counts as a separator.
				if(location+1 >= activeWindow.getValue().length() || isSeparator(activeWindow.getValue(location+1,1).charAt(0))) wholeWordOption = 1;
			    }
			    if(matchCase.isSelected()){
				if(word.equals(activeWindow.getValue(location-(word.length()-1),word.length()))) matchCaseOption = 1;
        		    }
			    if((wholeWordOption != 0 && (matchCaseOption != 0 || !matchCase.isSelected()))||
			        (matchCaseOption != 0 && (wholeWordOption != 0 || !wholeWord.isSelected()))||
			        (!wholeWord.isSelected() && !matchCase.isSelected())){
			    
				// Considera a palavra procurada como encontrada
				result = true;
			        
				// Verifica se eh normal a procura ou se trata-se de opcao Count All
				if (findOrNot == true){
				label = "";
				// Encontra a palavra e pede por verificacao caso a procura tenha acabado ou outra deva ser procurada
				activeWindow.selectText((location-(word.length()-1)),location+1);	    
				// Verifica se ha outra palavra a ser procurada
				    if (JOptionPane.showOptionDialog(window,label,"Search",JOptionPane.OK_CANCEL_OPTION,JOptionPane.PLAIN_MESSAGE,null,options,options[0])!=0) break;
				}
				else wordsCounter++;
				// Salta a palavra encontrada
				location -= word.length()-1;
			    }
			}
			// Recua para a posicao anterior; em caso de erro, a excecao encerra a procura
			location--;
			wholeWordOption = 0;
			matchCaseOption = 0;
		    }
		    catch(Exception exc){
			System.out.println("Excecao : " + location);
			break;
		    }
		}
	    }

	    // Se a palavra nao for encontrada, manda mensagem de que a mesma nao existe na janela atual
	    if(!result){
		// Envia mensagem de que a palavra nao foi encontrada
		JOptionPane.showMessageDialog(this,"String "+word+" not found","Search result",JOptionPane.INFORMATION_MESSAGE);
		// Reopened so the user can edit the text and try again.
		setVisible(true);
	    }
	    // Verifica opcao sinalizada de Count All
	    else if(result && !findOrNot && !listLines.isSelected())
	    	JOptionPane.showMessageDialog(this, wordsCounter+" ocurrences found.", "Search result", JOptionPane.INFORMATION_MESSAGE);
	}
	
	// Armazena Ultima Palavra Procurada
	lastWord = word;
	
	// Verifica se a ultima palavra procurada existe em seu conjunto
	if(!lastWord.equals("") && ((DefaultComboBoxModel)(combo.getModel())).getIndexOf(lastWord)==-1){
	
	    // Remove o elemento vazio da lista
	    combo.removeItem("");
	    
	    // Adiciona o elemento no topo da lista
	    combo.insertItemAt(lastWord,0);
	} 
	
	// True when at least one match was accepted, even if the user cancelled later.
	return result;
    }

	
    /**
     * A non-modal list of the lines in the active text that contain the combo's current word.
     * Selecting an entry selects that line in the editor.
     */
    static class ListLinesDialog extends JDialog {
	JList list;
	private JScrollPane scroll;
	private JButton close,goTo,clipboard;
	final SearchDialog parentRef;
	
	ListLinesDialog(SearchDialog parent) {
	    // Owned by the main frame and non-modal, so the editor stays usable while the list is
	    // open.
	    super(parent.window,"Lines containing find String:",false);
	    this.parentRef = parent;
	    list = new JList();
	    scroll = new JScrollPane(list);
	    close = new JButton("Close");
	    goTo = new JButton("Goto");
	    clipboard = new JButton("Clipboard");
	    
	    // Define tamanho e localizacao da janela, impedindo seu redimensionamento
	    setSize(450,250);
	    // Same centring rule as SearchDialog. For a frame at x=0 with width 1050, the left edge is
	    // (1050 - 450) / 2 = 300.
	    setLocation((int)parent.window.getLocation().getX()+(parent.window.getWidth()-450)/2,(int)parent.window.getLocation().getY()+(parent.window.getHeight()-250)/2);
	    setResizable(false);
	    
	    // Gerenciador de Layout Geral
	    GridBagLayout layout = new GridBagLayout();
	    GridBagConstraints constr = new GridBagConstraints();
	    
	    // Gerenciador da lista de botoes - sete linhas, sem espaco entre colunas e com cinco de divisao em linhas
	    Container listPanel = new JPanel();
	    // Seven rows for three buttons keep each button short and stacked at the top.
	    listPanel.setLayout(new GridLayout(7,1,0,5));
	    
	    // Adiciona botao de fechamento e configura seu escutador de acao
	    listPanel.add(close);
	    close.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent ev){
		    // fillList only appends, so the offsets are cleared here. Otherwise a later listing
		    // would mix with old entries.
		    parentRef.localsOfLines.removeAllElements();
		    dispose();
		}
	    });
	    // Adiciona botao de selecionamento de linha e configura o escutador de acao
	    listPanel.add(goTo);
	    goTo.addActionListener(new ActionListener(){
		public void actionPerformed(ActionEvent ev){
		    if(list.getSelectedValue()!=null)
			selectLine(list.getSelectedIndex());
		}
	    });
	    // Adiciona botao de copia para clipboard e configura o escutador de acao
	    listPanel.add(clipboard);
	    // Copies the trimmed entries, each followed by "\n", and then closes the list.
	    clipboard.addActionListener(new ActionListener(){
	    	public void actionPerformed(ActionEvent e){
		    // Obtem desktop clipboard
		    Clipboard desktopClipboard = getToolkit().getSystemClipboard();
		    int c;
		    StringBuffer linesList = new StringBuffer();
		    
		    // Compoe string com todos os elementos da lista em buffer auxiliar
		    for(c = 0;c<list.getModel().getSize();c++)
		    	linesList.append(list.getModel().getElementAt(c)+"\n");
		    
		    // Adiciona string ao desktop clipboard
		    desktopClipboard.setContents(new StringSelection(linesList.toString()),null);
		    
		    // Fecha janela ListLinesDialog
		    parentRef.localsOfLines.removeAllElements();
		    dispose();
		}
	    });
	    
	    // Configura layout da pilha de botoes na janela geral
	    getContentPane().setLayout(layout);
	    	
	    constr.gridx = 0;
	    constr.gridy = 0;
	    constr.insets = new Insets(10,10,5,10);
	    constr.anchor = GridBagConstraints.WEST;
	    constr.fill = GridBagConstraints.BOTH;
	    
	    layout.setConstraints(scroll,constr);
	    scroll.setPreferredSize(new Dimension(350,210));
	    getContentPane().add(scroll);
	    
	    constr.gridx = 1;
	    constr.gridy = 0;
	    constr.insets = new Insets(10,10,5,10);
	    constr.anchor = GridBagConstraints.EAST;
	    
	    layout.setConstraints(listPanel,constr);
	    getContentPane().add(listPanel);
	
	    // Captura evento de fechamento da janela
	    addWindowListener(new WindowAdapter(){
		public void windowClosing(WindowEvent ev){
		    parentRef.localsOfLines.removeAllElements();
		    dispose();
		}
	    });
	    
	    // Captura evento de duplo clique
	    list.addMouseListener(new MouseAdapter(){
		public void mouseClicked(MouseEvent ev){
		    if(ev.getClickCount()==2){
			if(list.getSelectedValue()!=null)
			    selectLine(list.getSelectedIndex());
		    }
		}
	    });
	    
	    // Define o modelo da lista e empacota a janela
	    list.setModel(new DefaultListModel());
	    pack();
	    
	    // Monta lista de valores
	    fillList();
	    
	    // Coloca cursor sobre primeiro(down) ou ultimo elemento(up)
	    if(parent.down.isSelected()){
		// Down preselects the first listed line, up the last.
		list.setSelectedIndex(0);
	        selectLine(0);
	    }
	    else{
		int i = list.getModel().getSize()-1;
	    	list.setSelectedIndex(i);
	    	selectLine(i);
	    }
	    
	    setVisible(true);
	}
	
	/* Realiza a montagem da lista de valores */
	private void fillList(){
	    // Splits the text on '\n' only. For "ab\ncd", line "ab" spans 0..2 and "cd" starts at 3.
	    // The loop stops once limit reaches the length. Empty text adds nothing.
	    int line = 0;
	    int start = 0;
	    int limit = 0;
	    int wordOption = 0;
	    int caseOption = 0;
	    String value = ((DesktopWindow)(parentRef.window.getPane().getSelectedFrame())).getValue();
	    String wordString = ((String)(parentRef.combo.getSelectedItem())).trim();
	    
	    /* Enquanto existir linha a ser procurada, procura nela a string
	       armazenada na combobox, adicionando-a de acordo com as opcoes sinalizadas */
	    while(limit < value.length()){
		limit = value.indexOf('\n',start);
		// The last line has no '\n', so the end of the text closes it. A trailing '\n' yields an
		// empty line, and empty lines are skipped.
		if(limit == -1) limit = value.length();
		String actual = value.substring(start,limit);
		
		// Verifica se linha deve ser adicionada
		if((actual.length() > 0) && (actual.toUpperCase().indexOf((wordString.toUpperCase())) != -1)){
		    
		    // Verifica opcoes sinalizadas
		    if(parentRef.wholeWord.isSelected())
	        	if(actual.toUpperCase().indexOf(wordString.toUpperCase())+wordString.length() >= actual.length() || parentRef.isSeparator(actual.charAt(actual.toUpperCase().indexOf(wordString.toUpperCase())+wordString.length())))
	        	    wordOption = 1;
		    if(parentRef.matchCase.isSelected())
	        	if(actual.indexOf(wordString)!=-1) 
			    caseOption = 1;
		    if((wordOption != 0 && (caseOption != 0 || !parentRef.matchCase.isSelected()))||
	        	(caseOption != 0 && (wordOption != 0 || !parentRef.wholeWord.isSelected()))||
	        	(!parentRef.wholeWord.isSelected() && !parentRef.matchCase.isSelected())){
			// Armazena linha valida
			int lineBegending[] = {start,actual.length()};
			// Adiciona a lista de linhas o inicio e o tamanho da mesma
			parentRef.localsOfLines.addElement(lineBegending);
			// Adiciona o conteudo na lista de elementos
			((DefaultListModel)list.getModel()).addElement(actual.trim());
	    	    }
		}
	        wordOption = 0;
	        caseOption = 0;			
	        start = limit+1;
	        line++;
	    } 
	}
	
	/* Realiza o selecionamento de linhas dada a sua localizacao */
	final void selectLine(int line){
	    // The index must come from the list, because both are filled in the same order.
	    if(line < 0 || line >= parentRef.localsOfLines.size()) return;
	    int element[] = (int[])parentRef.localsOfLines.elementAt(line);
	    // HelpMenu frames get no selection.
	    if(!(((DesktopWindow)(parentRef.window.getPane().getSelectedFrame())) instanceof HelpMenu)) 
		((DesktopWindow)(parentRef.window.getPane().getSelectedFrame())).selectText(element[0],element[0]+element[1]);
        }
    }
    
    /* Verifica se caracter providenciado compoe tabela de separadores de palavra utilizada
       ao se procurar palavras inteiras. Retorna verdadeiro ou falso como saida */
    public boolean isSeparator(char code){
	// Linear scan of the 22 separator characters.
	int position;
        for(position = 0; position < WORD_SEPARATORS.length;position++)
	    if(code == WORD_SEPARATORS[position]) return true;
        return false;
    }
}
