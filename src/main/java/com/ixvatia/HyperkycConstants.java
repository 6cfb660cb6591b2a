/*
 * Groups the string constants countryId, documentId and useForFaceMatch under a documents heading.
 */
package com.ixvatia;

public class HyperkycConstants {

  // documents
  public static final  String COUNTRY_ID = "countryId";
  public static final String DOCUMENT_ID = "documentId";
  public static final String USE_FOR_FACE_MATCH = "useForFaceMatch";

}
