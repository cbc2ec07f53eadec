/*
 * Maps a recorded action name to the matching Playback call on a Swing component, so that a step
 * given as action, component and value is replayed against the live UI. The action is lower-cased
 * before it is compared with fixed names, so case does not matter, and an action that matches none
 * of them does nothing. Each branch builds a fresh Playback, which has no fields, so no state
 * carries from one step to the next.
 */
package com.valdetro.opkey.actionparser;

import com.valdetro.opkey.execution.Playback;

import java.awt.Component;

public class JsonHandler {
	
	/**
	 * action must not be null, since every branch calls toLowerCase on it; value may be null for
	 * the click and check-box actions, which never pass it on.
	 */
	public void parsePlayBackActions(Component component,String action,String value)
	{
	   
          if((action.toLowerCase().equals("_clickbutton"))){
              
            // clickComponent acts only on enabled components of its own list of Swing types, so a
            // disabled button, or a component of another type, is left untouched.
            new Playback().clickComponent(component);
              
          }else if(action.toLowerCase().equals("_clickcell")){
               
            
          }else if(action.toLowerCase().equals("_clickdialog")){
            
              new Playback().clickComponent(component);
             
          }else if(action.toLowerCase().equals("_clicklabel")){
              
              new Playback().clickComponent(component);
              
          }else if(action.toLowerCase().equals("_clickmenu")){
              
               new Playback().clickComponent(component);
              
          }else if(action.toLowerCase().equals("_clickmenubar")){
              
               new Playback().clickComponent(component);      
              
          }else if(action.toLowerCase().equals("_clickmenuitem")){
               
               new Playback().clickComponent(component);

          }else if(action.toLowerCase().equals("_clickpasswordfield")){
              
               new Playback().clickComponent(component);              
          
          }else if(action.toLowerCase().equals("_clickpopupmenu")){
              
               new Playback().clickComponent(component);               
              
          }else if(action.toLowerCase().equals("_clickradiobuttonmenuitem")){
              
              new Playback().clickComponent(component);
              
          }else if(action.toLowerCase().equals("_clicktextarea")){
              
              new Playback().clickComponent(component);
              
          }else if(action.toLowerCase().equals("_clicktextfield")){
              
              new Playback().clickComponent(component);
              
          }else if(action.toLowerCase().equals("_clicktextpane")){
              
              new Playback().clickComponent(component);
              
          }else if(action.toLowerCase().equals("_clicktogglebutton")){
              
              // Toggle buttons go to clickToggle because clickComponent's type list has no
              // JToggleButton entry; a JRadioButton, also a toggle button, still reaches
              // clickComponent through the radio-button action.
              new Playback().clickToggle(component);
              
          }else if(action.toLowerCase().equals("_clicktoolbar")){
              
            new Playback().clickComponent(component);
          }else if(action.toLowerCase().equals("_clicktree")){
              
              
          }else if(action.toLowerCase().equals("_deselectcheckbox")){
              
              // The four check-box actions share one call and pass the action through unchanged;
              // selectCheckBox lower-cases it itself and reads it to choose between select and
              // deselect, and between box and menu item.
              new Playback().selectCheckBox(component,action);
              
          }else if(action.toLowerCase().equals("_deselectcheckboxmenuitem")){
              
              new Playback().selectCheckBox(component,action);
              
          }else if(action.toLowerCase().equals("_selectcheckbox")){
              
              new Playback().selectCheckBox(component,action);
              
          }else if(action.toLowerCase().equals("_selectcheckboxmenuitem")){
              
              new Playback().selectCheckBox(component,action);
              
          }else if(action.toLowerCase().equals("_selectdropdownitem")){
              
              // For the data actions, value carries the argument: the item text for a drop-down, a
              // decimal index for a list or a tab, and the text to set for the typing actions.
              new Playback().selectDropDown(component,value);
              
          }else if(action.toLowerCase().equals("_selectitemfromlist")){
           
              new Playback().selectListItem(component, value);
              
          }else if(action.toLowerCase().equals("_selectradiobutton")){
              
              new Playback().clickComponent(component);
              
          }else if(action.toLowerCase().equals("_selecttab")){
              
              new Playback().selectTab(component,value);
              
          }else if(action.toLowerCase().equals("_typetextintextarea")){
              
              new Playback().setText(component, value);
              
          }else if(action.toLowerCase().equals("_typetextoneditbox")){
              
              new Playback().setText(component,value);
              
          }else if(action.toLowerCase().equals("_typetextonpasswordfield")){

              // Password fields have their own method, which accepts only JPasswordField, though
              // setText would also take one since it is a JTextComponent.
              new Playback().setPasswordText(component,value);
              
          }

	}

}
