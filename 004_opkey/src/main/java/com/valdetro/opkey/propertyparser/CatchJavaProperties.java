/*
 * Turns one recorded UI step into JSON and reports it to a driver on the local machine. The JSON
 * holds the action, an empty popupName and a two-entry arguments array: first the component's
 * bounds, class, prompt name, value and xpath with a nested parent description, then the value
 * again as a typed data argument. The JSON is built on the calling thread, which includes a scan
 * of all windows for the prompt name, while the HTTP request runs on a one-off background thread,
 * so the caller does not wait for the driver.
 */
package com.valdetro.opkey.propertyparser;

import com.valdetro.opkey.utility.ComponentPropertyFetcher;

import java.awt.Component;
import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class CatchJavaProperties 
{
    static final String GET_PROPERTIES_URL="http://localhost:9999/_s_/dyn/Driver_setMobileSteps?step=";
    
    public static void getProperties(final String action,Component comp,String value,String xPath)
    {
        final String promptname=ComponentPropertyFetcher.getPromptNameWithIndex(comp);
        final JSONObject mainaction=new JSONObject();
        JSONObject objectproperty=new JSONObject();
        JSONObject parentproperty=new JSONObject();
        JSONObject dataarguments=new JSONObject();
        
        
        JSONArray arguments=new JSONArray();
        
        // X and Y come from getX and getY, so they are relative to the parent container, not to
        // the screen.
        objectproperty.put("X", comp.getX());
        objectproperty.put("Y", comp.getY());
        objectproperty.put("height", comp.getHeight());
        objectproperty.put("width", comp.getWidth());
        // Class.toString gives, for example, "class javax.swing.JButton"; removing "class " leaves
        // "javax.swing.JButton".
        objectproperty.put("class",comp.getClass().toString().replaceAll("class ", ""));
        // getPromptNameWithIndex turns a null accessible name into the text "null{0}", so this
        // test is what sends an unnamed component out with empty name and prompt.
        if(promptname!=null && !promptname.toLowerCase().contains("null"))
        {
        objectproperty.put("name", promptname);
        objectproperty.put("prompt", promptname);
        }
        else
        {
         objectproperty.put("name","");
         objectproperty.put("prompt","");
        }
       
        objectproperty.put("value", value);
        objectproperty.put("xpath:idRelative", xPath);
        
        Component c=comp.getParent();
         // apptype is set before the null check, so even a component with no parent gets a parent
         // object holding just apptype.
         parentproperty.put("apptype","java");  
        if(comp.getParent()!=null)
        {
            
        parentproperty.put("X",c.getX());
        parentproperty.put("Y",c.getY());
        parentproperty.put("class", c.getClass().toString().replaceAll("class ",""));
        parentproperty.put("height",c.getHeight());
         if(c.getAccessibleContext().getAccessibleName()!=null && !c.getAccessibleContext().getAccessibleName().toLowerCase().contains("null")){
        parentproperty.put("name", c.getAccessibleContext().getAccessibleName());
         }else
         {
         parentproperty.put("name","");
         
         }
        parentproperty.put("width",c.getWidth());
        
        }
        objectproperty.put("parent", parentproperty);
        
        dataarguments.put("type","string");
        dataarguments.put("data", value);
        
        arguments.add(objectproperty);
        arguments.add(dataarguments);
        
        mainaction.put("action",action);
        mainaction.put("popupName","");  
        mainaction.put("arguments",arguments);
        
        // send the recorded step to the local driver in the background
        ExecutorService es=Executors.newSingleThreadExecutor();
         es.execute(new Runnable() {
            
            @Override
            public void run() {
                try {
                   
                    
                    // The whole JSON is URL-encoded into the step query parameter. Opening the
                    // input stream is what sends the request; it is closed unread.
                    final URL url=new URL(GET_PROPERTIES_URL + URLEncoder.encode(mainaction.toJSONString(),"UTF-8"));
                    
                     final URLConnection urlConnection=url.openConnection();
                     urlConnection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                     // The request is a GET; opening the input stream throws IOException if
                     // nothing listens on the port or, for HTTP connections, when the driver
                     // replies with an error status.
                     urlConnection.getInputStream().close();
                     
                } catch (IOException ex) {
                     // Errors are only printed on the background thread; getProperties has already
                     // returned by then and never learns that the report failed.
                     ex.printStackTrace();
                }
            }
        });
         // the step still runs; the thread ends after it
         es.shutdown();
     
       
        
        
    }
    
    
    
}
