/*
 * Replays single UI actions on Swing components: selecting list, tab and drop-down entries,
 * setting text, ticking check boxes and clicking. The public methods check that the component is
 * enabled and, apart from the menu-item branches of selectCheckBox, of a type they handle, and
 * return quietly otherwise. Selections and text are set directly on the calling thread, while
 * every click funnels into click, which runs on the event dispatch thread and blocks the caller
 * until it is done. The class has no fields.
 */
package com.valdetro.opkey.execution;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.InvocationTargetException;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPasswordField;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

public class Playback
{

    /**
     * data is parsed as a zero-based index, so "2" selects the third row; non-numeric text throws
     * NumberFormatException out of this method.
     */
    public void selectListItem(final Component component,String data)
    
    {
        
        if(!component.isEnabled() || !(component instanceof JList)) {
            return;
        }
        final JList list=(JList)component;
        
        list.setSelectedIndex(Integer.parseInt(data));
        
    }
    
    
    /**
     * Only an enabled JToggleButton is clicked; being an AbstractButton, it is pressed with
     * doClick in click, which flips its selected state and fires its listeners.
     */
    public void clickToggle(Component component)
    {
        
         if(!component.isEnabled() || !(component instanceof JToggleButton)) {
            return;
        }
        JToggleButton toggle=(JToggleButton)component;
        
         click(toggle);
        
        
    }
    
    public void selectTab(Component component,String data)
    {
         if(!component.isEnabled() || !(component instanceof JTabbedPane)) {
            return;
        }
        JTabbedPane tabbedpane=(JTabbedPane)component;
        
        // data is a zero-based tab index, so "0" selects the first tab; non-numeric text throws
        // NumberFormatException.
        tabbedpane.setSelectedIndex(Integer.parseInt(data));
        
    }
    
    public void selectDropDown(Component component,String data)
    {
        
        if(!component.isEnabled() || !(component instanceof JComboBox)) {
            return;
        }
        
        JComboBox combobox=(JComboBox)component;
        
         int check=0;
         int i=0;
         // Finds the first item equal to data, using the item's own equals, so matching is exact
         // and case-sensitive; break keeps i at that item's index. Example: with items "Red",
         // "Green", "Blue", data "Green" stops with i=1 and check=1, while "green" runs i up to 3,
         // leaves check at 0 and selects nothing.
         for( i=0;i<combobox.getItemCount();i++){
             
             if(combobox.getItemAt(i).equals(data)){
                 
                 check=1;
                 break;
                 
             }
                 
         }
         
         // select the matching item through the accessibility API so listeners fire
         if(check==1) {
             combobox.getAccessibleContext().getAccessibleSelection().addAccessibleSelection(i);
             combobox.getAccessibleContext().getAccessibleAction().doAccessibleAction(0);
         }
        
    }
    
    
    
    public void selectCheckBox(Component component,String action)
    {
        
        // Branch order matters: the JCheckBox tests come first and carry an instanceof guard,
        // because "_deselectcheckboxmenuitem" also contains "_deselectcheckbox"; a menu item fails
        // that guard and falls through to the menu-item branches. Each branch clicks only when the
        // current state differs from the one wanted, so repeating a step leaves the box as it is.
        if(component instanceof JCheckBox && component.isEnabled() && action!=null && (action.toLowerCase().contains("_deselectcheckbox"))){
            JCheckBox jcheck=(JCheckBox)component;
            if(jcheck.isSelected())
            click(jcheck);
        
        }else if(component instanceof JCheckBox && component.isEnabled() && action!=null && (action.toLowerCase().contains("_selectcheckbox"))){
            
            JCheckBox jcheck=(JCheckBox)component;
            if(!jcheck.isSelected())
            click(jcheck);
        }else if(component.isEnabled() && action!=null && (action.toLowerCase().contains("_deselectcheckboxmenuitem"))){
            
            JCheckBoxMenuItem jcheck=(JCheckBoxMenuItem)component;
            if(jcheck.isSelected())
            click(jcheck);
        
        }else if(component.isEnabled() && action!=null && (action.toLowerCase().contains("_selectcheckboxmenuitem"))){
            JCheckBoxMenuItem jcheck=(JCheckBoxMenuItem)component;
            
            if(!jcheck.isSelected())
            click(jcheck);
            
        }
        
        
    }
    
    public void setText(Component component,String data)
    {
        
        // Text is replaced only on an enabled, editable text component; anything else is ignored
        // without error. setText runs on the calling thread rather than through click, so no key
        // or mouse events are generated.
        if(component instanceof JTextComponent){
            
            if(component.isEnabled()){
                
                JTextComponent textCOmponent=(JTextComponent)component;
                
                if(textCOmponent.isEditable()){
                    
                    textCOmponent.setText(data);
                }
                
            }
            
        }
        
        
    }
    public void setPasswordText(Component component,String data)
    {
        
        // Same rules as setText, but limited to JPasswordField.
        if(component instanceof JPasswordField){
            
            if(component.isEnabled()){
                
                JPasswordField textCOmponent=(JPasswordField)component;
                
                if(textCOmponent.isEditable()){
                    
                    textCOmponent.setText(data);
                }
                
            }
            
        }
        
        
    }
    public void clickComponent(Component component)
    {
            // Only these types are clicked; JCheckBox and plain JToggleButton are not in the list,
            // so they are clicked only through selectCheckBox and clickToggle.
            if((component instanceof JButton || component instanceof JLabel || component instanceof JTextField || component instanceof JDialog || component instanceof JTextPane || component instanceof JTextArea || component instanceof JFormattedTextField || component instanceof JMenuItem || component instanceof JPopupMenu || component instanceof JMenuBar || component instanceof JToolBar || component instanceof JMenu || component instanceof JPasswordField || component instanceof JRadioButtonMenuItem || component instanceof JRadioButton)){
                
                if(!component.isEnabled()) {
                return;
                }
                
                click(component);
                
            }
            
    }
    
     
    // Performs the click on the event dispatch thread and waits for it to finish.
    // Buttons use doClick; other components get synthetic action and mouse events.
    void click(final Component  c) {
       
        // The caller blocks below until the click has run, so steps replay in order.
        Runnable t = new Runnable() {
        public void run() {
            
              // Buttons, menu items (JMenu included), radio buttons and toggle buttons are
              // AbstractButtons and take this path; labels, text components, dialogs, menu bars,
              // tool bars and popup menus go to the synthetic-event branch.
              if( c instanceof AbstractButton ) {
                    AbstractButton b = (AbstractButton) c;
                    b.doClick();

                } else {
                    long when = System.currentTimeMillis();
                    MouseEvent clicked = new MouseEvent(
                        c, MouseEvent.MOUSE_CLICKED, when,
                        MouseEvent.BUTTON1_MASK, 0, 0, 1, false );

                    MouseEvent pressed = new MouseEvent(
                        c, MouseEvent.MOUSE_PRESSED, when,
                        MouseEvent.BUTTON1_MASK, 0, 0, 1, false );

                    MouseEvent released = new MouseEvent(
                        c, MouseEvent.MOUSE_RELEASED, when,
                        MouseEvent.BUTTON1_MASK, 0, 0, 1, false );

                    
                    ActionEvent ae=new ActionEvent(c, ActionEvent.ACTION_PERFORMED, null);
                    
                    // dispatchEvent delivers each event to the component on this thread, in this
                    // order: action, press, release after 300 ms, then click. All mouse events
                    // carry the same timestamp and the point (0,0).
                    c.dispatchEvent( ae );
                    c.dispatchEvent( pressed );
                     // The sleep runs on the event dispatch thread, so the UI cannot repaint or
                     // handle other events for these 300 ms; an interrupt is printed, and the
                     // release and click are still dispatched.
                     try {
                        Thread.sleep(300);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    c.dispatchEvent( released );
                    c.dispatchEvent( clicked );
                }
                 
        }
      };
      try {
          // Calling invokeAndWait from the event dispatch thread itself throws an Error, so a
          // click issued from there runs the task inline instead.
          if(SwingUtilities.isEventDispatchThread()) {
              t.run();
          } else {
              SwingUtilities.invokeAndWait(t);
          }
          
      } catch(InterruptedException | InvocationTargetException ie) {
          // Failures are only printed: an exception thrown inside the task arrives wrapped in
          // InvocationTargetException, and the caller returns as if the click had happened.
          ie.printStackTrace();
          
          }
   
     }
}
