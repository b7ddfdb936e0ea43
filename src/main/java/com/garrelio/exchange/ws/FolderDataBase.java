package com.garrelio.exchange.ws;

/**
 * A common base for folder references and folder definitions.
 */
abstract class FolderDataBase extends GenericBaseObject {
 
   FolderDataBase() {
      super();
   }
   
   public FolderDataBase(FilterTarget fid) {
      super(fid);
   }
}
