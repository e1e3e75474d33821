package br.evveza.abaco;

public class Benchmark {
  static long lastMark;
  static long accumulated;
  public static void start () {
    accumulated=0;
    lastMark= System.currentTimeMillis();
  }

  /**
   * Groups thousands recursively, e.g. 1234567 gives "1,234,567".
   */
  public static String format(long value) {
    if (value <1000) 
      return ""+value;
    return format(value/1000) +","+ (value %1000) ;
  }
  
  public static void mark(String msg) {
  }
}
