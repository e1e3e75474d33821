package br.evveza.abaco;

public class Benchmark {
  static long lastMark = System.currentTimeMillis();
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
    String group = "" + (value % 1000);
    while (group.length() < 3)
      group = "0" + group;
    return format(value/1000) +","+ group;
  }
  
  /**
   * Prints the message with the time since the last mark and the time since start, in
   * milliseconds.
   */
  public static void mark(String msg) {
    long now = System.currentTimeMillis();
    accumulated += now - lastMark;
    System.out.println(msg + " : " + format(now - lastMark) + " ms, " + format(accumulated) + " ms in all");
    lastMark = now;
  }
}
