/*
 * Classifies product order numbers and checks which pairs may be combined, using tables read once
 * from the text resource SchalterArt.txt when the class loads. The reader sorts lines into
 * sections. Type entries map a number prefix to its section and subgroup. The KOMBINATIONEN,
 * KOMBI_DETAIL and KOMBI_SLT_AFDD sections map a base prefix to a set of allowed add-on prefixes,
 * and mask sections hold regular expressions and prefix lists. Lookups compare hash codes of
 * prefixes and try the lengths seen in the file from longest to shortest, so the most specific
 * entry wins; the static predicates all go through the shared instance and compare the found
 * section or subgroup to an enum name.
 */
package com.siemens.simaris.product.utils;

import Common.Tools.CTabTextItemReader;

import com.siemens.simaris.ResourceProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public final class ProductUtils
/*******************************************************************************************************************/
{  
   private static final ProductUtils mSharedInstance;
   /**
    * Only the names are used: each predicate compares a looked-up section or subgroup string to
    * name(), so a constant must be spelled exactly as the heading or subgroup appears in the
    * resource file.
    */
   private enum Key
   {
      LEISTUNGSSCHALTER, KOMBINATIONEN, MCB_SELECTION, MCB_SELECTION_ICN, KOMBI_DETAIL, LA_T, REL, CONT, SOFT, SOFT_PROT, MOTOR_PROT, LE_T, DISCONNECTOR_MASK, LOAD_DISCONNECTOR_MASK, NON_AUTO_CB_MASK, FUSE, MV_FUSE, MV_RELAIS, FI_SCHUTZSCHALTER, RCD_ADDON, RCD_ADDON_WO_SETTER, RCD_RELAY, SOCKEL, ACB, MCB, MCB_ICU, MCB_RCBO, MCB_SHU, MCCB, LASTTRENNSCHALTER, LTS, SLTS, SLTL, LTL, SLT_AFDD, SLT_AFDD_ADDON, KOMBI_SLT_AFDD, SURGEPROTECTION,
      FREQUENCY_CONVERTER, FC
   }
   
   /**
    * Distinct lengths of type-entry prefixes, sorted descending by readFile; getGroup tries them
    * in this order.
    */
   private int[] mTypeLength;
   /**
    * Base-prefix lengths from both KOMBINATIONEN and KOMBI_SLT_AFDD, longest first; KOMBI_DETAIL
    * keeps its own lengths in mCPDLength.
    */
   private int[] mCPLength;
   private int[] mCPDLength;
   /**
    * Add-on prefix lengths shared by KOMBINATIONEN and KOMBI_SLT_AFDD entries; mCSDLength holds
    * those of KOMBI_DETAIL.
    */
   private int[] mCSLength;
   private int[] mCSDLength;
   
   private final Set<Pattern>      mLoadDisconnectorMask   = new HashSet<Pattern>();
   private final Set<Pattern>      mNonAutoCBMask          = new HashSet<Pattern>();
   /**
    * Keyed by the hashCode of a type prefix, not the text itself; the value holds the enclosing
    * section at index 0 and the subgroup name held in previous when the entry was read at index 1.
    */
   private final Hashtable<Integer, String[]> mTypeValues     = new Hashtable<Integer, String[]>();
   /**
    * Base-prefix hash mapped to the hash codes of the add-on prefixes listed beneath that base.
    */
   private final Hashtable<Integer, Set<Integer>> mCombiValues    = new Hashtable<Integer, Set<Integer>>();
   private final Hashtable<Integer, Set<Integer>> mCombiDetailValues = new Hashtable<Integer, Set<Integer>>();
   private final Hashtable<Integer, Set<Integer>> mCombiAfddValues = new Hashtable<Integer, Set<Integer>>();
   /**
    * Prefixes listed under MCB_SELECTION_ICN; isMCB_ICN tests names against them with startsWith.
    */
   private final Set<String>       mMcbSelectionValues     = new HashSet<String>();
   
   static
   {
      // Built once at class load; every static method reads this instance, and only readFile fills
      // its tables.
      mSharedInstance = new ProductUtils("SchalterArt.txt");
   }
   
   /**
    * Looks the resource up by its bare name first and falls back to the data subfolder; if neither
    * is found, readFile does nothing and the tables stay empty.
    */
   private ProductUtils(final String fileName)
   {
      InputStream is = ResourceProvider.getInputStream(fileName);
      if(is == null)
      {
         is = ResourceProvider.getInputStream("data" + File.separator + fileName);
      }
      readFile(is);
      // The stream is also handed to the reader in readFile and closed there; an error on this
      // close is ignored.
      if(is != null)
      {
         try
         {
            is.close();
         }
         catch(IOException err)
         {
         }
      }
   }
   
   private String getGroup(final String data, final boolean hasT, final boolean first)
   {
      return getGroup(data, hasT, first, false);
   }
   /**
    * Tries prefixes of data, longest known length first, and stops at the first one found in
    * mTypeValues. With hasT, the last character of each prefix is swapped for 'T'. Example with
    * lengths [7,5,3] and data 'ABCDEFGH': plain lookups try 'ABCDEFG', 'ABCDE', 'ABC'; with hasT
    * they try 'ABCDEFT', 'ABCDT', 'ABT'. returnKey yields the matching key; otherwise first picks
    * the section or the subgroup. Null data or no match gives null.
    */
   private String getGroup(final String data, final boolean hasT, final boolean first, final boolean returnKey)
   {
      String str;
      String group = null;
      if(data != null)
      {
         final int length = data.length();
         for(int value : mTypeLength)
         {
            // Lengths longer than data are skipped, so a short name can still match a shorter
            // prefix.
            if(value <= length)
            {
               if(hasT)
               {
                  value -= 1;
               }
               str = data.substring(0, value);
               if(hasT)
               {
                  str += "T";
               }
               final String[] strarray = mTypeValues.get(str.hashCode());
               if(strarray != null)
               {
                  if(returnKey)
                  {
                     group = str;
                  }
                  else if(first)
                  {
                     group = strarray[0];
                  }
                  else
                  {
                     group = strarray[1];
                  }
                  break;
               }
            }
         }
      }
      return group;
   }
   
   /**
    * Returns the add-on set of the longest base prefix of data listed under KOMBINATIONEN, or null
    * when none matches; the set is empty if the base line had no entries below it.
    */
   private Set<Integer> getPossibleAddons(final String data)
   {
      Set<Integer> ret = null;
      if(data != null)
      {
         final int length = data.length();
         for(final int value : mCPLength)
         {
            if(value <= length)
            {
               final String str = data.substring(0, value);
               ret = mCombiValues.get(str.hashCode());
               if(ret != null)
               {
                  break;
               }
            }
         }
      }
      return ret;
   }
   
   /**
    * Same search against KOMBI_DETAIL, using that section's own prefix lengths.
    */
   private Set<Integer> getPossibleDetailAddons(final String data)
   {
      Set<Integer> ret = null;
      if(data != null)
      {
         final int length = data.length();
         for(final int value : mCPDLength)
         {
            if(value <= length)
            {
               final String str = data.substring(0, value);
               ret = mCombiDetailValues.get(str.hashCode());
               if(ret != null)
               {
                  break;
               }
            }
         }
      }
      return ret;
   }

   /**
    * Uses mCPLength, which also holds the KOMBINATIONEN lengths; a length with no AFDD key simply
    * finds nothing and the loop goes on.
    */
   private Set<Integer> getPossibleAfddAddons(final String data)
   {
      Set<Integer> ret = null;
      if(data != null)
      {
         final int length = data.length();
         for(final int value : mCPLength)
         {
            if(value <= length)
            {
               final String str = data.substring(0, value);
               ret = mCombiAfddValues.get(str.hashCode());
               if(ret != null)
               {
                  break;
               }
            }
         }
      }
      return ret;
   }
   
   private boolean isAddonPossible(final String prt, final Set<Integer> kombiSet)
   {
      return isAddonPossible(prt, kombiSet, false);
   }
   /**
    * True when some prefix of prt, cut at one of the add-on lengths, has its hash in kombiSet;
    * detail selects the KOMBI_DETAIL lengths. A null prt, a null set or an empty set gives false.
    * Example: lengths [6,4] and prt 'WXYZ12' test 'WXYZ12' and then 'WXYZ'.
    */
   private boolean isAddonPossible(final String prt, final Set<Integer> kombiSet, final boolean detail)
   {
      boolean ret = false;
      if(prt != null)
      {
         final int length = prt.length();
         if(kombiSet != null && kombiSet.size() > 0)
         {
            for(final int value : detail ? mCSDLength : mCSLength)
            {
               if(value <= length)
               {
                  final String str = prt.substring(0, value);
                  if(kombiSet.contains(str.hashCode()))
                  {
                     ret = true;
                     break;
                  }
               }
            }
         }
      }
      return ret;
   }

   /**
    * Same test as isAddonPossible without detail, because AFDD add-on lengths were collected into
    * the same list as KOMBINATIONEN.
    */
   private boolean isAfddAddonPossible(final String prt, final Set<Integer> kombiSet)
   {
      boolean ret = false;
      if(prt != null)
      {
         final int length = prt.length();
         if(kombiSet != null && kombiSet.size() > 0)
         {
            for(final int value : mCSLength)
            {
               if(value <= length)
               {
                  final String str = prt.substring(0, value);
                  if(kombiSet.contains(str.hashCode()))
                  {
                     ret = true;
                     break;
                  }
               }
            }
         }
      }
      return ret;
   }
   
   /**
    * Uses matches(), so a pattern has to cover the whole string, not just part of it.
    */
   private static boolean matchesMask(final String s, final Set<Pattern> mask)
   {
      for(final Pattern p : mask)
      {
         if(p.matcher(s).matches())
         {
            return true;
         }
      }
      
      return false;
   }
   
   /**
    * Prefix test: true if s starts with any entry; an empty set gives false.
    */
   private static boolean contains(final String s, final Set<String> mask)
   {
      for(final String s2 : mask)
      {
         if(s.startsWith(s2))
         {
            return true;
         }
      }
      
      return false;
      
   }

   /**
    * Parses the resource into the tables. A line ending in ':' opens a section. Inside the mask
    * and MCB selection sections, a header line picks the target set and later lines fill it.
    * Elsewhere, a line ending in '=' opens a base or subgroup; other lines are add-ons of that
    * base in the combination sections, or type prefixes anywhere else. Section headers are checked
    * first, so a header ends any running section.
    */
   private void readFile(final InputStream is)
   {
      if(is != null)
      {
         final InputStreamReader isr = new InputStreamReader(is);
         final CTabTextItemReader item = new CTabTextItemReader(isr);
         String current = null;
         String section = null;
         String previous = null;
         // Distinct lengths gathered during parsing; the finally block turns each list into a
         // descending array.
         final List<Integer> typeList = new ArrayList<Integer>();
         final List<Integer> cpList = new ArrayList<Integer>();
         final List<Integer> csList = new ArrayList<Integer>();
         final List<Integer> cpdList = new ArrayList<Integer>();
         final List<Integer> csdList = new ArrayList<Integer>();
         try
         {
            // reading stops with an exception once the reader runs out of lines
            while(true)
            {
               current = item.readTheNextLine().trim();
               // An empty item or one starting with '#' stops the inner loop; the outer loop then
               // continues with readTheNextLine.
               while(current != null && current.length() != 0 && !current.startsWith("#"))
               {
                  if(current.endsWith(":"))
                  {
                     section = current.substring(0, current.length() - 1);
                  }
                  else if(Key.DISCONNECTOR_MASK.name().equals(section))
                  {
                     if(current.contains(Key.LOAD_DISCONNECTOR_MASK.name()) || current.contains(Key.NON_AUTO_CB_MASK.name()))
                     {
                        // Drops the header's last character to get the bare key name, which the
                        // next two branches compare against.
                        previous = current.substring(0, current.length() - 1);
                     }
                     else if(Key.NON_AUTO_CB_MASK.name().equals(previous))
                     {
                        // Each following line is compiled as a regular expression; a pattern that
                        // fails to compile throws, and the catch below ends reading.
                        mNonAutoCBMask.add(Pattern.compile(current));
                     }
                     else if(Key.LOAD_DISCONNECTOR_MASK.name().equals(previous))
                     {
                        mLoadDisconnectorMask.add(Pattern.compile(current));
                     }
                  }
                  else if(Key.MCB_SELECTION.name().equals(section))
                  {
                     if(current.contains(Key.MCB_SELECTION_ICN.name()))
                     {
                        previous = current.substring(0, current.length() - 1);
                     }
                     else if(Key.MCB_SELECTION_ICN.name().equals(previous))
                     {
                        mMcbSelectionValues.add(current);
                     }
                  }
                  else if(current.endsWith("="))
                  {
                     // Strips the '='; in type sections this name becomes index 1 of each later
                     // entry.
                     previous = current.substring(0, current.length() - 1);
                     if(Key.KOMBINATIONEN.name().equals(section))
                     {
                        // A repeated base line keeps the existing set, so its add-ons accumulate
                        // rather than reset.
                        if(mCombiValues.get(previous.hashCode()) == null)
                        {
                           final Set<Integer> set = new HashSet<Integer>();
                           mCombiValues.put(previous.hashCode(), set);
                           final int length = previous.length();
                           if(!cpList.contains(length))
                           {
                              cpList.add(length);
                           }
                        }
                     }
                     else if(Key.KOMBI_DETAIL.name().equals(section))
                     {
                        if(mCombiDetailValues.get(previous.hashCode()) == null)
                        {
                           final Set<Integer> set = new HashSet<Integer>();
                           mCombiDetailValues.put(previous.hashCode(), set);
                           final int length = previous.length();
                           if(!cpdList.contains(length))
                           {
                              cpdList.add(length);
                           }
                        }
                     }
                     else if(Key.KOMBI_SLT_AFDD.name().equals(section))
                     {
                        if(mCombiAfddValues.get(previous.hashCode()) == null)
                        {
                           final Set<Integer> set = new HashSet<Integer>();
                           mCombiAfddValues.put(previous.hashCode(), set);
                           final int length = previous.length();
                           // AFDD base lengths go into cpList, the list shared with KOMBINATIONEN.
                           if(!cpList.contains(length))
                           {
                              cpList.add(length);
                           }
                        }
                     }
                  }
                  else if(Key.KOMBINATIONEN.name().equals(section))
                  {
                     // An add-on line before any '=' line is skipped because previous is still
                     // null.
                     if(previous != null)
                     {
                        mCombiValues.get(previous.hashCode()).add(current.hashCode());

                        final int length = current.length();
                        if(!csList.contains(length))
                        {
                           csList.add(length);
                        }
                     }
                  }
                  else if(Key.KOMBI_DETAIL.name().equals(section))
                  {
                     if(previous != null)
                     {
                        mCombiDetailValues.get(previous.hashCode()).add(current.hashCode());
                        final int length = current.length();
                        if(!csdList.contains(length))
                        {
                           csdList.add(length);
                        }
                     }
                  }
                  else if(Key.KOMBI_SLT_AFDD.name().equals(section))
                  {
                     if(previous != null)
                     {
                        mCombiAfddValues.get(previous.hashCode()).add(current.hashCode());
                        final int length = current.length();
                        // AFDD add-on lengths share csList with KOMBINATIONEN, matching how
                        // isAfddAddonPossible reads mCSLength.
                        if(!csList.contains(length))
                        {
                           csList.add(length);
                        }
                     }
                  }
                  else
                  {
                     // A duplicate prefix is overwritten with the latest section and subgroup.
                     mTypeValues.put(current.hashCode(), new String[] { section, previous });
                     final int length = current.length();
                     if(!typeList.contains(length))
                     {
                        typeList.add(length);
                     }
                     
                  }
                  current = item.getTheNextItem().trim();
               }
            }
         }
         catch(Exception e)
         {
         }
         finally
         {
            // Runs both when reading ends normally and when a parse error stopped it, so the
            // arrays reflect whatever was read up to that point.
            try
            {
               item.close();
            }
            catch(Exception e)
            {
            }
            // Sorted ascending and then written back to front, so [3,7,5] becomes [7,5,3] and
            // longer prefixes are tried first.
            Collections.sort(typeList);
            mTypeLength = new int[typeList.size()];
            
            int index = 0;
            for(final int i : typeList)
            {
               mTypeLength[mTypeLength.length - 1 - index++] = i;
            }
            Collections.sort(cpList);
            mCPLength = new int[cpList.size()];
            
            index = 0;
            for(final int i : cpList)
            {
               mCPLength[mCPLength.length - 1 - index++] = i;
            }
            
            Collections.sort(cpdList);
            mCPDLength = new int[cpdList.size()];

            index = 0;
            for(final int i : cpdList)
            {
               mCPDLength[mCPDLength.length - 1 - index++] = i;
            }
            Collections.sort(csdList);
            mCSDLength = new int[csdList.size()];
            
            index = 0;
            for(final int i : csdList)
            {
               mCSDLength[mCSDLength.length - 1 - index++] = i;
            }
            
            Collections.sort(csList);
            mCSLength = new int[csList.size()];
            
            index = 0;
            for(final int i : csList)
            {
               mCSLength[mCSLength.length - 1 - index++] = i;
            }
         }
      }
   }
   
   public static ProductUtils getInstance()
   {
      return mSharedInstance;
   }
   
   /**
    * mrpd accepts chkMrpd if a KOMBINATIONEN add-on matches and, when KOMBI_DETAIL has a non-empty
    * list for mrpd, that detail list also matches. If either check fails, the KOMBI_SLT_AFDD list
    * is tried as an alternative.
    */
   public static boolean isCombinationPossible(final String mrpd, final String chkMrpd)
   {
      // try simple combinations
      boolean valid = getInstance().isAddonPossible(chkMrpd, getInstance().getPossibleAddons(mrpd));
      if(valid)
      {
         // verify the combination with detail validation if any
         final Set<Integer> mrpdDetails = getInstance().getPossibleDetailAddons(mrpd);
         // A null or empty detail set leaves the simple result unchanged.
         if(mrpdDetails != null && !mrpdDetails.isEmpty())
         {
            // found some details -> validate
            valid = getInstance().isAddonPossible(chkMrpd, mrpdDetails, true);
         }
      }
      if(!valid) 
      {
         // try combination with AFDD combi list
         valid = getInstance().isAfddAddonPossible(chkMrpd, getInstance().getPossibleAfddAddons(mrpd));
      }
      return valid;
   }
   
   /**
    * The flag is passed on as hasT, so true looks up the 'T' variant of each prefix; the result is
    * the section name at index 0.
    */
   public static String getGroup(final String name, final boolean first)
   {
      return getInstance().getGroup(name, first, true);
   }
   
   /**
    * Same lookup, but returns the subgroup at index 1.
    */
   public static String getUGroup(final String name, final boolean first)
   {
      return getInstance().getGroup(name, first, false);
   }
   
   /**
    * returnSPDKey is passed as hasT; the matching key itself is returned, ending in 'T' when the
    * flag is set.
    */
   public static String getProductGroup(final String name, final boolean returnSPDKey)
   {
      return getInstance().getGroup(name, returnSPDKey, true, true);
   }
   
   /**
    * True when some prefix of name opens a KOMBINATIONEN list with at least one entry.
    */
   public static boolean isAddonPossible(final String name)
   {
      final Set<Integer> addons = getInstance().getPossibleAddons(name);
      return addons != null && addons.size() > 0;
   }

   public static boolean isAfddAddonPossible(final String name)
   {
      final Set<Integer> addons = getInstance().getPossibleAfddAddons(name);
      return addons != null && addons.size() > 0;
   }

   public static boolean isACB(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.ACB.name().equals(value)) return true;
      return false;
   }
   
   /**
    * Compares the section at index 0 rather than the subgroup, so this checks a whole section
    * heading.
    */
   public static boolean isCircuitBreaker(final String name)
   {
      final String value = getGroup(name, false);
      if(Key.LEISTUNGSSCHALTER.name().equals(value)) return true;
      return false;
   }
   
   public static boolean isSPD(final String name)
   {
      final String value = getGroup(name, false);
      if(Key.SURGEPROTECTION.name().equals(value)) return true;
      return false;
   }
   
   public static boolean isContactor(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.CONT.name().equals(value)) return true;
      return false;
   }
   
   /**
    * The exclusion tests run first, so a name that would also qualify as, say, an MCB still
    * returns false if it is in a disconnector group or matches a mask. A soft starter is excluded
    * only without protection; one in SOFT_PROT falls through to the positive list.
    */
   public static boolean isProtectiveDevice(final String mrpd)
   {
      if(isLastTrenner(mrpd)) return false;
      else if(isLeistungsTrenner(mrpd)) return false;
      else if(isLTS_m_Si(mrpd)) return false;
      else if(isSiLT(mrpd)) return false;
      else if(isSwitchDisconnector(mrpd)) return false;
      else if(isSoftstarter(mrpd) && !isSoftstarterProt(mrpd)) return false;
      else if(isSockel(mrpd)) return false;
      
      if(isSicherung(mrpd)) return true;
      else if(isMCB(mrpd)) return true;
      else if(isRelais(mrpd)) return true;
      else if(isACB(mrpd)) return true;
      else if(isMCCB(mrpd)) return true;
      else if(isMvFuse(mrpd)) return true;
      else if(isMvRelais(mrpd)) return true;
      else if(isSoftstarterProt(mrpd)) return true;
      else if(isMotorControlProt(mrpd)) return true;
      
      return false;
   }
   
   /**
    * Subgroup LTS or LTL.
    */
   public static boolean isLTS_m_Si(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.LTS.name().equals(value)) return true;
      if(Key.LTL.name().equals(value)) return true;
      return false;
   }
   
   /**
    * Any of the four MCB subgroups counts.
    */
   public static boolean isMCB(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.MCB.name().equals(value)) return true;
      if(Key.MCB_RCBO.name().equals(value)) return true;
      if(Key.MCB_ICU.name().equals(value)) return true;
      if(Key.MCB_SHU.name().equals(value)) return true;
      return false;
   }
   
   public static boolean isMCB_ICU(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.MCB_ICU.name().equals(value)) return true;
      return false;
   }
   
   public static boolean isMCB_SHU(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.MCB_SHU.name().equals(value)) return true;
      return false;
   }
   
   /**
    * Needs an MCB subgroup and a name starting with one of the MCB_SELECTION_ICN prefixes.
    */
   public static boolean isMCB_ICN(final String name)
   {
      return isMCB(name) && contains(name, getInstance().mMcbSelectionValues);
   }
   
   public static boolean isMCB_RCBO(final String name)
   {
      // Same lookup as getUGroup(name, false), called on the instance directly.
      return Key.MCB_RCBO.name().equals(getInstance().getGroup(name, false, false));
   }
   
   public static boolean isMCCB(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.MCCB.name().equals(value)) return true;
   
      return false;
   }
   
   public static boolean isRCD(final String name)
   {
      final String value = getGroup(name, false);
      if(Key.FI_SCHUTZSCHALTER.name().equals(value)) return true;
      return false;
   }
   
   public static boolean isRCDrelay(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.RCD_RELAY.name().equals(value)) return true;
      return false;
   }
   
   /**
    * True for the RCD_ADDON subgroup, and also for RCD relays and add-ons without setter.
    */
   public static boolean isRCD_ADDON(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.RCD_ADDON.name().equals(value)) return true;
      else if(isRCDrelay(name)) return true;
      else if(isRcdAddonWOsetter(name)) return true;
 
      return false;
   }
   
   public static boolean isRcdAddonWOsetter(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.RCD_ADDON_WO_SETTER.name().equals(value)) return true;
      return false;
   }
   
   public static boolean isRelais(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.REL.name().equals(value)) return true;
      return false;
   }
   
   public static boolean isMvRelais(final String name)
   {
      final String value = getGroup(name, false);
      if(Key.MV_RELAIS.name().equals(value)) return true;
      return false;
   }
   
   public static boolean isSicherung(final String name)
   {
      final String value = getGroup(name, false);
      if(Key.FUSE.name().equals(value)) return true;
      return false;
   }
   
   public static boolean isMvFuse(final String name)
   {
      final String value = getGroup(name, false);
      if(Key.MV_FUSE.name().equals(value)) return true;
      return false;
   }
   
   public static boolean isSiLT(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.SLTS.name().equals(value)) return true;
      if(Key.SLTL.name().equals(value)) return true;
      return false;
   }
   
   public static boolean isSockel(final String name)
   {
      final String value = getGroup(name, false);
      if(Key.SOCKEL.name().equals(value)) return true;
      return false;
   }
   
   /**
    * Unlike isSockel, this looks up the whole name as an exact key without trying shorter
    * prefixes, and then checks its section.
    */
   public static boolean isSockelPrefix(final String name)
   {
      boolean retval = false;
      if(name != null)
      {
         final String[] strarray = getInstance().mTypeValues.get(name.hashCode());
         if(strarray != null && strarray.length > 0)
         {
            if(Key.SOCKEL.name().equals(strarray[0]))
            {
               retval = true;
            }
         }
      }
      return (retval);
   }
   
   public static boolean isAfddAddon(final String name)
   {
      final String value = getGroup(name, false);
      if(Key.SLT_AFDD.name().equals(value)) return true;
      return false;
   }
   
   /**
    * Exact-key lookup as in isSockelPrefix, here for the SLT_AFDD section.
    */
   public static boolean isAfddPrefix(final String name)
   {
      boolean retval = false;
      if(name != null)
      {
         final String[] strarray = getInstance().mTypeValues.get(name.hashCode());
         if(strarray != null && strarray.length > 0)
         {
            if(Key.SLT_AFDD.name().equals(strarray[0]))
            {
               retval = true;
            }
         }
      }
      return (retval);
   }
   
   public static boolean isSoftstarter(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.SOFT.name().equals(value)) return true;
      if(Key.SOFT_PROT.name().equals(value)) return true;
      return false;
   }
   
   public static boolean isSoftstarterProt(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.SOFT_PROT.name().equals(value)) return true;
      return false;
   }
   
   public static boolean isMotorControlProt(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.MOTOR_PROT.name().equals(value)) return true;
      return false;
   }
   
   public static boolean isSwitchDisconnector(final String name)
   {
      final String value = getGroup(name, false);
      if(Key.LASTTRENNSCHALTER.name().equals(value)) return true;
      return false;
   }
      
   /**
    * True for the LA_T subgroup, or when the whole name matches a load-disconnector pattern.
    */
   public static boolean isLastTrenner(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.LA_T.name().equals(value)) return true;
      if(matchesMask(name, getInstance().mLoadDisconnectorMask))
      {
         return true;
      }
      return false;
   }
   
   /**
    * Only the non-automatic circuit-breaker patterns decide; no table lookup is made.
    */
   public static boolean isLeistungsTrenner(final String name)
   {
     return matchesMask(name, getInstance().mNonAutoCBMask);
   }
   
   public static boolean isFrequencyConverter(final String name)
   {
      final String value = getGroup(name, false);
      if(Key.FREQUENCY_CONVERTER.name().equals(value)) return true;
      return false;
   }
   
   /**
    * Either of the two disconnector subgroups.
    */
   public static boolean isTrennerGroup(final String name)
   {
      final String value = getUGroup(name, false);
      if(Key.LA_T.name().equals(value)) return true;
      if(Key.LE_T.name().equals(value)) return true;
      return (false);
   }
   
   /**
    * Removes every hyphen, e.g. 'AB-12-C' becomes 'AB12C'; null stays null.
    */
   public static String cleanUpMrpd(final String mrpd)
   {
      return mrpd != null ? mrpd.replaceAll("-", "") : null;
   }
}
