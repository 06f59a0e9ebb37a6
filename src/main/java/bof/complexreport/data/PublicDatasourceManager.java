/*
 * Adds nothing to DatasourceManager; its constructor only calls the superclass one.
 */
package bof.complexreport.data;

public class PublicDatasourceManager extends DatasourceManager {

   public PublicDatasourceManager() {
      super();
   }

}
