/*
 * Holds identifiers as static fields whose values can be overridden at class load from the
 * properties resource deSignTAK-IDs.txt, matched to fields by name through reflection.
 * Descriptions for identifiers come from a second properties resource that is loaded on first use.
 * Tracing flags decide whether replaced and unknown keys are reported.
 */
package com.siemens.simaris.product.utils;

import com.siemens.simaris.ResourceProvider;
import com.siemens.simaris.product.tracing.ProductTracingOptions;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Formatter;
import java.util.Map;
import java.util.Properties;

public final class TAKConstants
/*******************************************************************************************************************/
{
   private static Properties m_oTAKsDescription;
   private static final String TAK_ID_TXT = "deSignTAK-IDs.txt";
   
   /**
    * Prevents instantiation.
    */
   private TAKConstants()
   {
      // Throwing, rather than only being private, also stops instantiation through reflection.
      throw new Error();
   }
   
   // resolve TAKs by ID
   static
   {
      Properties prop = new Properties();
      
      // A load failure is reported and leaves prop empty, so no field is changed.
      try (InputStream is = ResourceProvider.getInputStream(TAK_ID_TXT))
      {
         prop.load(is);
      }
      catch (IOException ex)
      {
         System.err.println(TAK_ID_TXT + " could not be loaded.");
      }
      // Both formatters collect text in memory until they are printed below.
      Formatter warningMsg = new Formatter();
      Formatter warningMsg2 = new Formatter();
      
      int entryChanged = 0;
      for (Map.Entry<Object,Object> entry : prop.entrySet())
      {
         try
         {
            // getField sees only public fields; a key with no such field, or a field that cannot
            // be set, ends up in the second report.
            Field field = TAKConstants.class.getField((String)entry.getKey());
            // Only values that differ are written and counted.
            if (!field.get(null).equals(entry.getValue()))
            {
               warningMsg.format("%s: %s replaced %s with %s%n", 
                                 TAKConstants.class.getSimpleName(), 
                                 entry.getKey(), 
                                 field.get(null), 
                                 entry.getValue());
               field.set(null, entry.getValue());
               ++entryChanged;
            }
         }
         catch (Exception ex)
         {
            warningMsg2.format("%s not found in %s but declared in %s%n",
                               entry.getKey(),
                               TAKConstants.class.getSimpleName(), 
                               TAK_ID_TXT);
         }
      }
      
      if (ProductTracingOptions.SHOW_MISSING_TAKS)
      {
         System.out.println(warningMsg2);
      }

      if (ProductTracingOptions.SHOW_REPLACED_TAKS)
      {
         System.out.println(warningMsg);
      }
      
      warningMsg.close();
      warningMsg2.close();
      
      // The count is printed every time, whatever the tracing flags.
      System.out.printf("%d TAK IDs were replaced by %s%n", entryChanged, TAK_ID_TXT);
   }
   
   public static String getTAKDescription(final String takIdentifier)
   {
      // Loaded once; if loading fails, the empty table is kept and every lookup returns '???'.
      if (TAKConstants.m_oTAKsDescription == null)
      {
         TAKConstants.m_oTAKsDescription = new Properties();
         
         try (InputStream is = ResourceProvider.getInputStream("deSignTAK-IDs.properties"))
         {
            TAKConstants.m_oTAKsDescription.load(is);
         }
         catch (IOException e)
         {
            e.printStackTrace();
         }
      }
      
      return TAKConstants.m_oTAKsDescription.getProperty(takIdentifier, "???");
   }
}
