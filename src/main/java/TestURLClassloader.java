/*
 * Builds an execution engine from code.jar in the working directory, parses the term fib s s s 0,
 * and prints its text form.
 */
import br.evveza.abaco.runtime.AbacoExecutionEngine;
import br.evveza.abaco.runtime.Term;

import java.io.File;

public class TestURLClassloader {
  public static void main(String [] args) throws Exception {
    
    AbacoExecutionEngine spec= AbacoExecutionEngine.fromJarFile(new File ("code.jar").toURL());
    Term t = spec.parse("fib s s s 0");
    System.out.println(spec.print(t));
    System.out.println("Tudo Bem VIVAAAA !!!!!!!!!");
  }
}
