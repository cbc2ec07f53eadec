/*
 * Names a component by its accessible name plus its position among showing components that share
 * that name, such as "OK{1}". On every lookup the candidate set is rebuilt from the direct
 * children of each window the application has created, keeping only those that are showing, and is
 * collected into the static componentList. The three static maps are reset to empty at the same
 * time, so all of this state is shared by every caller and overwritten on each call.
 */
package com.valdetro.opkey.utility;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ComponentPropertyFetcher {
    
            private static ArrayList<Component> componentList=null;
             public static Map<Component,String> viewxpath=null;
    public static Map<String,Component> relxpath=null;
      

     public static Map<String, Component> composite=null;
     

    

    

     /**
      * Example: if three showing components are named "Save" and comp is the second in window and
      * child order, the result is "Save{1}". A comp that is not in the list, because it is not
      * showing or sits below a window's direct children, gets "{0}", the same as the first match;
      * a null accessible name never equals anything, so it yields "null{0}".
      */
     public static String getPromptNameWithIndex(Component comp){
        
        ArrayList<Component> promptcomponents=new ArrayList<>();
        String promptname=comp.getAccessibleContext().getAccessibleName();
        
        ArrayList<Component> allcomponents=getAllComponentsInsideWindows();
        
        for(int i=0;i<allcomponents.size();i++){
           Component currentcomponent= allcomponents.get(i);
           if(currentcomponent.getAccessibleContext().getAccessibleName()!=null && currentcomponent.getAccessibleContext().getAccessibleName().equals(promptname)){
               
               promptcomponents.add(currentcomponent);
               
           }
            
        }
        
        int promptindex=promptcomponents.indexOf(comp);
        
        if(promptindex==-1){
            
         return promptname + "{0}";
         
        }else{
        
        return promptname + "{" + promptindex + "}";
        
        }
        

     }
    
    public static ArrayList<Component> getAllComponentsInsideWindows()
    {
        componentList=new ArrayList<Component>();
        viewxpath=new HashMap<>();
        relxpath=new HashMap<>();

         composite=new HashMap<String,Component>();
         
        ArrayList<Component> allwindowsComponent=new ArrayList<>();
        
        try
        {
            // Window.getWindows is static, so it is invoked with a null target; each reflection
            // exception is printed and turned into a null result. With no windows the loop is
            // skipped and an empty list is returned.
            Method m=Window.class.getMethod("getWindows");
            Window win[]=(Window[])m.invoke(null);
            

            for(int i=0;i<win.length;i++)
            {
            // The shared list already holds the earlier windows' children, so it is taken, not appended.
            allwindowsComponent=getChildComponentsWithXpath(win[i]);
            }
            return allwindowsComponent;
        }
        catch(NoSuchMethodException | SecurityException e1)
        {
            e1.printStackTrace();
            return null;
        }
        catch(IllegalAccessException e2)
        {
            e2.printStackTrace();
            return null;
        }
        catch(IllegalArgumentException e3)
        {
            e3.printStackTrace();
            return null;
        }
        catch(InvocationTargetException e4)
        {
            e4.printStackTrace();
            return null;
        }
        
    }

     private static ArrayList<Component> getChildComponentsWithXpath(Container win) {
        
        
        
        // getComponents returns direct children only, so nested containers are not searched;
        // children that are not showing are dropped.
        Component[] o=win.getComponents();
        
        for(Component c: o)
        {
            if(c.isShowing())
            {
                componentList.add(c);

                
            }
        }
        
        return componentList;
    }
    
    
    
}
