package com.garrelio.exchange.ws;

import com.garrelio.exchange.folder.FolderType;
import com.garrelio.xml.IXMLElement;

import java.text.ParseException;

/**
 * Request to obtain a folder, folders and it properties based on item shape.
 */
class GetFolderRequest extends RequestBase {
   /** The item shape to be used for the folder. */
   private FolderShape folderShape;

   /**
    * The IDs of the folders that the operation will be performed on.
    */
   private FolderIdArray folderIds;

   /**
    * Constructor.
    */
   public GetFolderRequest(BaseShapeEnum baseShape, FolderReference folder) {
      this.folderShape = new FolderShape(baseShape);
      this.folderIds = new FolderIdArray(folder);
   }

   /**
    * Constructor.
    */
   public GetFolderRequest(BaseShapeEnum baseShape, FolderType folder) {
      // A folder type is wrapped as a DistinguishedFolderId, so both constructors build the same
      // request state.
      this(baseShape, new DistinguishedFolderId(folder));
   }

   /** {@inheritDoc} */
   @Override
   public void wsMake(IXMLElement target) {
      // Shape is written before ids; wsRead looks both up by element name.
      WsXmlUtils.writeMessageObject(target, "FolderShape", folderShape);
      // The id array is converted through FolderIdArray.toFolderIds before writing.
      WsXmlUtils.writeMessageObject(target, "FolderIds", FolderIdArray.toFolderIds(folderIds));
   }

   /** {@inheritDoc} */
   @Override
   public void wsRead(IXMLElement source) throws ParseException {
      folderShape = (FolderShape) WsXmlUtils.getMessageChildObject(source, "FolderShape", 6);
      folderIds = (FolderIdArray) WsXmlUtils.getMessageChildObject(source, "FolderIds", 7);
   }
}
