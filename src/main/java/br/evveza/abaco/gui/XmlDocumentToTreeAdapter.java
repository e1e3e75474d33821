/*
 * Turns a parsed project XML document into a JTree of specification names and a list of FileInfo
 * records for the files that were open. buildProjectTree reads the document's top element by child
 * position: the first child's text labels the root, and the second holds one element per opened
 * file. Each file's name, which may be a slash-separated path, is merged into the tree by
 * addSpecToProjectTree. The file's contents, read-only flag and window geometry go into a FileInfo
 * collected for getOpenedFiles. getProjectTree returns whatever root buildProjectTree or
 * buildPrjTreeDefault last set.
 */
package br.evveza.abaco.gui;

import com.sun.xml.tree.XmlDocument;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XmlDocumentToTreeAdapter {

  private XmlDocument document;
  private Vector vector = new Vector();
  private DefaultMutableTreeNode root = null;

  public XmlDocumentToTreeAdapter(XmlDocument document){
    this.document = document;
  }

  public XmlDocumentToTreeAdapter(){}
  
  public JTree buildProjectTree() {

    JTree prjJTree = null;
    Node oped_files = null;
    Node previous_configurations;
    NodeList list = document.getFirstChild().getChildNodes();

    // The loop bound skips the last child; only positions 0 and 1 feed the rest of the method.
    for (int i=0; i< list.getLength() - 1; i++ ){
      switch (i){
        case 0:
          this.root = new DefaultMutableTreeNode(list.item(i).getFirstChild().getNodeValue().trim());
          prjJTree = new JTree(root);
        break;
        case 1:
          oped_files = list.item(i);
        break;
        case 2:
          previous_configurations = list.item(i);
          break;
        case 3:
          Node configuration = list.item(i);
          break;
        default:
      }
    }

    if (oped_files.hasChildNodes()){

      NodeList opend_file = oped_files.getChildNodes();
      for (int i=0; i< opend_file.getLength(); i++ ){

        NodeList file_specs = opend_file.item(i).getChildNodes();
        FileInfo fi = new FileInfo();

        // A file element's children are read by position: 0 is the name. 1 is either a
        // spec_contents element with the text inline or an element whose text is a path read
        // through Specification.open. 2 is read_only or the window geometry, and 3 is the
        // geometry.
        for (int a=0; a < file_specs.getLength(); a++) {

          if (a == 0){
              this.root =
                  addSpecToProjectTree(file_specs.item(0).getFirstChild().getNodeValue().trim(),fi,root);
          }
          // A file with just two children, or with three ending in read_only, stops after its name
          // is added, so it appears in the tree but not in the opened-files list.
          if (file_specs.getLength() == 2 || (file_specs.getLength() == 3 &&
              file_specs.item(2).getNodeName().equals("read_only"))){
            break;
          } else if (a == 1){
            if (file_specs.item(1).getNodeName().equals("spec_contents")){

              if ( file_specs.item(1).hasChildNodes() )
                fi.setContents(file_specs.item(1).getFirstChild().getNodeValue());
              else
                fi.setContents("");
            } else {
              try{

                 String spec = Specification.open(file_specs.item(1).getFirstChild().getNodeValue().trim());
                 fi.setContents(spec);

              }catch (Exception exc){
                // A file that cannot be read is reported and left out of the opened-files list,
                // though its name is already in the tree.
                JOptionPane.showMessageDialog(null, "Failed open file " + exc.getMessage() ,"Error",JOptionPane.ERROR_MESSAGE);
                break;
              }
           }
          } else if (a == 2){
            if (file_specs.item(2).getNodeName().equals("read_only"))
              fi.setReadOnly(true);
            else
              fi = setOpenedInfo(fi, file_specs.item(2).getAttributes());
          }

          else if (a == 3){

            fi = setOpenedInfo(fi, file_specs.item(3).getAttributes());
          }

          // The record is added only once its last child has been handled.
          if (a == file_specs.getLength() - 1)
            vector.add(fi);
        }
      }
    }
    
    return prjJTree;
  }
  
  public JTree buildPrjTreeDefault(Object instName){	
  		this.root = new DefaultMutableTreeNode(instName); 
	  	return new JTree(root);
  }
  
  
  public Vector getOpenedFiles(){
    return vector;
  }

  public DefaultMutableTreeNode getProjectTree() {
    return this.root;
  }

  /**
   * Adds a name to the tree and returns the given root. A plain name becomes a child of root
   * unless some node in the tree, root included, already has that label.
   */
  public DefaultMutableTreeNode addSpecToProjectTree(String attribute, FileInfo fi, DefaultMutableTreeNode root){

    String currentSpecFileWithChanges = null;
    String pattern = "/";
    int posSlash = attribute.indexOf(pattern);
    DefaultMutableTreeNode destNode = null;

    if (fi != null){
      fi.setSpecName(attribute);
    }

    if (posSlash == -1){

      Enumeration eSpec = root.breadthFirstEnumeration();
      DefaultMutableTreeNode tree = new DefaultMutableTreeNode(attribute);
      boolean notFound = true;

      while (eSpec.hasMoreElements()){
        if (((DefaultMutableTreeNode)eSpec.nextElement()).toString().equals(attribute)){
          notFound = false;
          break;
        }
      }

      if (notFound)
        root.add(tree);

      return root;
    }

    String aux = "";
    Vector vec = new Vector();

    // split the path at each slash into a chain of nodes
    while (posSlash <= attribute.length()){

      // One node is built per path part. For a/b/c the parts a and b are added inside the loop. c
      // is left in aux once posSlash reaches the remaining string's length, and it becomes the
      // last node just after the loop.
      aux = attribute.substring(0,posSlash);

      if (posSlash < attribute.length()){

        attribute = attribute.substring(posSlash+1);
        posSlash = attribute.indexOf(pattern);
        if (posSlash == -1)
          posSlash = attribute.length();
        vec.add(new DefaultMutableTreeNode(aux.trim()));
      } else{
        posSlash = attribute.length()+1;
      }
    }

    DefaultMutableTreeNode node = new DefaultMutableTreeNode(aux.trim());
    vec.add(node);

    // Links each node under the one before it, so node ends as the head of the chain a -> b -> c.
    for (int a = vec.size()-1; a >= 0; a--){

      if (a == (vec.size()-1)){
        node = (DefaultMutableTreeNode)vec.elementAt(a);
     } else {
       DefaultMutableTreeNode aux00 = (DefaultMutableTreeNode)vec.elementAt(a);
       aux00.add(node);
       node = aux00;
     }
    }

    DefaultMutableTreeNode newNode = null;
    DefaultMutableTreeNode elementSpecChanged = null;

    // descend along the parts already in the tree, then attach the rest
    Enumeration eSpec = root.breadthFirstEnumeration();
    // The first part is looked for anywhere in the tree, breadth-first, and each later part only
    // among the children of the last match. When a part is missing, the rest of the chain goes
    // under the last match, or under root if nothing matched; when every part exists, nothing is
    // added. Example: with root > a > b, adding a/b/c attaches c under b.
    while (true){

      boolean found = false;

      while (eSpec.hasMoreElements()){
        newNode = (DefaultMutableTreeNode)eSpec.nextElement();
        if (newNode.toString().equals(node.toString())){
          if (node.getChildCount() == 0){
            node = null;
          } else
            node = (DefaultMutableTreeNode)node.getFirstChild();
          found = true;
          destNode = newNode;
          break;
        }
      }

      if (!found){
        if (newNode != null && destNode != null)
          destNode.add(node);
        else if (!root.isNodeDescendant(node)){
          root.add(node);
     }
        break;
      }
      if (node == null)
        break;
      eSpec = newNode.children();
    }

    return root;
  }

  /**
   * Reads as many geometry values as the element has attributes, looking each up by name in the
   * fixed order coord_x, coord_y, weight, height; a value that is not an integer throws
   * NumberFormatException.
   */
  private FileInfo setOpenedInfo(FileInfo fi, NamedNodeMap nodes){

    for (int a=0; a < nodes.getLength(); a++) {

      if (a == 0)
         fi.setCoordX(Integer.parseInt(((Attr)nodes.getNamedItem("coord_x")).getValue()));
      else if (a == 1)
         fi.setCoordY(Integer.parseInt(((Attr)nodes.getNamedItem("coord_y")).getValue()));
      else if (a == 2)
         fi.setWeight(Integer.parseInt(((Attr)nodes.getNamedItem("weight")).getValue()));
      else if (a == 3)
         fi.setHeight(Integer.parseInt(((Attr)nodes.getNamedItem("height")).getValue()));
    }

    return fi;
  }
  
  
}
