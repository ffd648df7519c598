package de.pridanex.plugin.fiat;

public interface FCAConstants {
  
  public enum DDUDirTypes {
    DOWNLOADABLE,
    DOWNLOADED,
    UPLOADED
  }
  
  public enum Application {
    DDUWEB,
    ESIGI,
    EPLUS,
    USER
  }
  
  /** Markenschlüssel Fiat */
  public static final String BRAND_FIAT = "00";
  
  /** Markenschlüssel Alfa Romeo */
  public static final String BRAND_ALFA_ROMEO = "83";
  
  /** Markenschlüssel Lancia */
  public static final String BRAND_LANCIA = "70";
  
  /** Markenschlüssel Veicoli Commerciali */
  public static final String BRAND_VEICOLI_COMMERCALI = "77";
  
  /** Markenschlüssel Abrath */
  public static final String BRAND_ABRATH = "66";
  
  /** Markenschlüssel Chrysler */
  public static final String BRAND_CHRYSLER = "55";
  
  /** Markenschlüssel Dodge */
  public static final String BRAND_DODGE = "56";
  
  /** Markenschlüssel Jeep */
  public static final String BRAND_JEEP = "57";
  
  /** Marktschlüssel für Deutschland */
  public static final String MARKET_GERMANY = "3110";
  
}
