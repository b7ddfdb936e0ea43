package com.garrelio.exchange.ws;

/**
 * A common base for changes to a folder field, such as SetFolderField.
 */
abstract class FolderFieldChange extends FieldChange {
 
   /**
    * The no-argument form passes no field path of its own.
    */
   FolderFieldChange() {
      super();
   }
   
   public FolderFieldChange(FieldPath fid) {
      super(fid);
   }
}
