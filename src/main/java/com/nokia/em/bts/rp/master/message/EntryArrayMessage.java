/*
 * Builds a list of file entries from the child elements of a DOM node and returns them as an
 * array. The constructor walks the direct children once, and makes one FileEntry for each child
 * whose name equals strings[1]. For each such child it reads up to four named fields, trims their
 * text and passes it to the capacity, lifetime, date and id setters. Element names come from a
 * static table that decode fills when the class loads, so the table is ready before any
 * constructor runs.
 */
package com.nokia.em.bts.rp.master.message;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.nokia.em.bts.rp.master.filetransfer.FileEntry;

/****************************************************************************/
/****************************************************************************/

public class EntryArrayMessage extends BaseMessage2
{
  
                                       //  Hold FileEntries.

  private List<FileEntry> entries = new ArrayList<FileEntry>(1);

/**
 * The entry count always equals the number of matching children, because a matching child whose
 * fields match no name still adds an entry on which no setter was called.
 */
public EntryArrayMessage(int messageId,Node node) throws Exception
  {
   super(messageId);
   NodeList nodeList = node.getChildNodes();
   
   for (int i = 0; i < nodeList.getLength(); i++)
    {
     // compareTo == 0 is an exact, case-sensitive match; other children, including whitespace text
     // nodes, are ignored without error.
     if (nodeList.item(i).getNodeName().compareTo(strings[1]) == 0)
       {                       
         FileEntry fileEntry = new FileEntry();
         NodeList fields = nodeList.item(i).getChildNodes();               
         for (int j = 0; j < fields.getLength(); j++)
         {
            Node field = fields.item(j);            
            // Skipping childless fields makes getFirstChild below non-null; if a field name
            // repeats, its last value is set last and wins.
            if(!field.hasChildNodes())
                continue;
            if (field.getNodeName().compareTo(strings[4]) == 0)
              {
                  fileEntry.setCapacity(field.getFirstChild().getNodeValue().trim()) ;
              }
            if (field.getNodeName().compareTo(strings[2]) == 0)
              {
                  fileEntry.setLifetime(field.getFirstChild().getNodeValue().trim()) ;
              }
            if (field.getNodeName().compareTo(strings[0]) == 0)
              {
                  fileEntry.setBtDate(field.getFirstChild().getNodeValue().trim());
              }
            if (field.getNodeName().compareTo(strings[3]) == 0)
              {
                  // The id is kept as a char array rather than a String.
                  fileEntry.setId(field.getFirstChild().getNodeValue().trim().toCharArray());
              }
         }        
          entries.add(fileEntry);
       }
    }
 }
                                      //  Return array of FileEntries.

  public final FileEntry[] getEntryArray()
   {
    // Passing an empty array lets toArray allocate one of exactly the list's size, so each call
    // returns a new array holding the same entry objects.
    return entries.toArray(new FileEntry[0]);
   }

  private static final String
   
   labelA,
   labelB,
   labelC,
   labelD,
   labelE;
  
                                      //  Hold strings from string literals.

  private static final String[] strings;
                                      //  Initialize strings[].
  static
    {
     labelA = decode("");
     labelD = decode("");
     labelB = decode("");
     labelC = decode("");
     labelE = decode("");
     strings = new String[]
       {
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
        // The key repeats every five characters, so position 7 gives 7 % 5 = 2 and uses the case 2
        // key, the same key as position 2.
        switch (pos % 5)
          {
           case 0:
              key = 104;
              break;
           case 1:
              key = 8;
              break;
           case 2:
              key = 22;
              break;
           case 3:
              key = 113;
              break;
           default:
              key = 44;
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
