/*
 * Parses a DOM node into a numeric code and a list of file entries. The constructor walks the
 * direct children once. A child named strings[3] sets the code from its trimmed text, and a child
 * named strings[2] becomes a FileEntry filled from up to four named fields. Any other child that
 * is not a text node ends construction with an InstantiationException carrying strings[0]. The
 * code stays -1 unless the text equals one of three table values, which map to 0x24, 0x25 and 1,
 * and both element names and values come from a static table built by decode at class load.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

/****************************************************************************/
/****************************************************************************/

public class EntryListMessage extends BaseMessage2
  {
                                          //  Hold FileEntries.

   private List<FileEntry> entries = new ArrayList<>();
                                          //  Hold code value.

   private int code = -1;

   public EntryListMessage(int messageId,Node node) throws Exception
     {
      super(messageId);
      NodeList nodeList = node.getChildNodes();
      // Text nodes between elements, such as whitespace, are let through, but comments and other
      // non-element nodes count as non-text and cause a throw.
      for (int i = 0; i < nodeList.getLength(); i++)
        {
         if (nodeList.item(i).getNodeName().compareTo(strings[3]) == 0)
           {
            // An empty code element has no first child and is rejected rather than leaving the
            // code at -1.
            if (nodeList.item(i).getFirstChild() != null)
              {
               try
                 {
                  String str = nodeList.item(i).getFirstChild().getNodeValue().trim();
                  // The checks run in the order strings[9], strings[4], strings[5]; text matching
                  // none leaves code as it was, for example still -1 if no earlier code element
                  // matched, and a later code element overrides only when it matches.
                  if (str.compareTo(strings[9]) == 0)
                    {
                     code = 0x24;
                    }
                  else if (str.compareTo(strings[4]) == 0)
                    {
                     code = 0x25;
                    }
                  else if (str.compareTo(strings[5]) == 0)
                    {
                     code = 1;
                    }
                 }
               catch (Exception er)
                 {
                  // Rethrowing the caught exception keeps its original type, so this try has no
                  // effect on what callers see.
                  throw er;
                 }
              }
            else
               throw new InstantiationException(strings[0]);
           }
         else if (nodeList.item(i).getNodeName().compareTo(strings[2]) == 0)
           {
            try{
            FileEntry fileEntry = new FileEntry();
            NodeList fields = nodeList.item(i).getChildNodes();
            for (int j = 0; j < fields.getLength(); j++){
            	Node field = fields.item(j);
            	// Childless fields are skipped so getFirstChild below is non-null, and a repeated
            	// field name lets its last value win.
            	if(!field.hasChildNodes())
            		continue;
              if (field.getNodeName().compareTo(strings[6]) == 0){
                fileEntry.setCapacity(field.getFirstChild().getNodeValue().trim()) ;
              }
              if (field.getNodeName().compareTo(strings[7]) == 0){
                fileEntry.setLifetime(field.getFirstChild().getNodeValue().trim()) ;
              }
              if (field.getNodeName().compareTo(strings[8]) == 0){
                fileEntry.setBtDate(field.getFirstChild().getNodeValue().trim()) ;
              }
              if (field.getNodeName().compareTo(strings[1]) == 0){
                  fileEntry.setId(field.getFirstChild().getNodeValue().trim().toCharArray());
            }
            }
            // Each entry element adds exactly one entry, even one whose fields matched no name.
            entries.add(fileEntry);
            }catch (Exception er){throw er;}
           }
         else if (nodeList.item(i).getNodeType() != Node.TEXT_NODE)
            throw new InstantiationException(strings[0]);
        }
     }
                                              //  Return the code value.

   public final int getCode()
     {
      // -1 means no code element with recognized text was seen.
      return code;
     }

   public final List<FileEntry> getEntries()
     {
      // The internal list itself is returned, so changes a caller makes to it are seen by later
      // calls.
      return entries;
     }
   private static final String
   	labelA,
   	labelB,
   	labelC,
   	labelD,
   	labelE,
   	labelF,
   	labelG,
   	labelH,
   	labelI;
                                          //  Hold strings from string literals.
   private static final String[] strings;
                                          //  Initialize strings[].
   static
     {
      labelE = decode("");
      labelC = decode("");
      labelD = decode("");
      labelA = decode("");
      labelI = decode("");
      labelF = decode("");
      labelB = decode("");
      labelG = decode("");
      labelH = decode("");
      strings = new String[]
        {
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode(""),
         decode("")
        };
     }
                                          //  Undo the XOR mask on a string literal.
   private static String decode(String encoded)
     {
      char[] chars = encoded.toCharArray();
      int pos = 0;
      while (pos < chars.length)
        {
         int key;
         // The keys differ from those used elsewhere, but the period is still five, so position 6
         // gives 6 % 5 = 1 and uses the case 1 key.
         switch (pos % 5)
           {
            case 0:
               key = 49;
               break;
            case 1:
               key = 9;
               break;
            case 2:
               key = 80;
               break;
            case 3:
               key = 94;
               break;
            default:
               key = 21;
               break;
           }
         chars[pos] = (char) (chars[pos] ^ key);
         pos++;
        }
      // Interning returns the pooled instance, so equal decoded strings share one object.
      return new String(chars).intern();
     }
 
  }
                                          //  End of class.

/****************************************************************************/
