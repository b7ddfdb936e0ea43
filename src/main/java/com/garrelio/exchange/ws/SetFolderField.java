/*
 * Writes one folder field update: the base writes the field path, then a folder element typed by
 * the folder's class receives only the changed field's value.
 */
package com.garrelio.exchange.ws;

import com.garrelio.exchange.folder.ExchangeFolderField;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * One SetFolderField update: the field URI and a folder element holding the field's new value.
 */
class SetFolderField extends FolderFieldChange {
   
   private FolderData folder;
   private ExchangeFolderField folderField;
   
   public SetFolderField(FieldPath fid, FolderData folderData, ExchangeFolderField field) {
      super(fid);
      folder = folderData;
      folderField = field;
	}

   @Override
   public void wsMake(IXMLElement data) {
      super.wsMake(data);
      // Write folder details depending on the type of folder this is. 
      String elementName = null;
      // The folder's class picks the wrapper element; a CalendarFolderData folder, for example, is
      // written inside t:CalendarFolder.
      if (folder instanceof CalendarFolderData)
         elementName = "CalendarFolder";
      else if (folder instanceof ContactsFolderData)
         elementName = "ContactsFolder";
      else if (folder instanceof SearchFolderData)
         elementName = "SearchFolder";
      else if (folder instanceof TasksFolderData)
         elementName = "TasksFolder";
      else if (folder instanceof PlainFolderData)
         elementName = "Folder";
      // If the folder matches none of the five classes, only the field path from the base is
      // written.
      if (elementName != null) {
         IXMLElement folderNode =
            data.createElement("t:" + elementName,
                  "http://schemas.microsoft.com/exchange/services/2006/types");
         // Only the field named by folderField is written into the wrapper, not the whole folder.
         folder.writeChangedField(folderNode, folderField);
         data.addChild(folderNode);         
      }
   }

   @Override
   public void wsRead(IXMLElement data) throws ParseException {
   }
}
