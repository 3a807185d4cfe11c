package com.borland.util;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Iterator;
import java.util.Vector;

/**
 * Converts a Throwable instance to a String representing the stack trace
 */

public final class StackTraceConverter{
  
  public static String getStackTrace(Throwable exc, String initialText, boolean printExceptionAsWell){
      ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
  	  PrintStream printStream = new PrintStream(byteOutStream);
  	  if(initialText != null){
  	      printStream.println(initialText);
  	  }
  	  printStackTrace(printStream, exc, printExceptionAsWell);
  	  printStream.flush();
  	
  	  return byteOutStream.toString();
  }
  

  protected static void printStackTrace(PrintStream s,Throwable x, boolean printExceptionAsWell){
    // Locks the stream so that concurrent writers cannot interleave lines of one trace.
    synchronized (s){
      // Print our stack trace

      StackTraceElement[] trace = x.getStackTrace();
      if(printExceptionAsWell){
          s.println(x);
      }
      for (int i=0;i<trace.length;i++){
          s.println("\tat " + trace[i]);
	  }

      // Print cause, if any
      Throwable ourCause = x.getCause();
      if (ourCause != null){
          printStackTraceAsCause(s, ourCause, trace);
      }
    }
  }
  
  protected static void printStackTraceAsCause(PrintStream s,Throwable x,StackTraceElement[] causedTrace){
    // Compute number of frames in common between this and enclosing trace
    StackTraceElement[] trace = x.getStackTrace();
    // Walks both traces from the outermost frame inward while they agree; m ends at the last frame
    // unique to the cause.
    int m = trace.length - 1;
    int n = causedTrace.length - 1;
    // Compute the index of the first enclosing frame in the inner trace that doesn't match
    while (m >= 0 && n >= 0 && trace[m].equals(causedTrace[n])){
      m--; n--;
    }
    // With a 10-frame cause sharing its outer 7 frames with the enclosing trace, m ends at 2, so 3
    // frames print followed by "... 7 more".
    int framesInCommon = trace.length - 1 - m;

    // Print our stack trace
    s.println("Caused by: " + x);
    for (int i = 0;i <= m;i++){
        s.println("\tat " + trace[i]);
    }
    if (framesInCommon != 0){
        s.println("\t... " + framesInCommon + " more");
    }

    // Print cause, if any
    Throwable ourCause = x.getCause();
    if (ourCause != null){
        printStackTraceAsCause(s, ourCause, trace);
    }
  }
  
  
  public static String getStackTrace(Throwable exc){
	  return getStackTrace(exc, null, true);
  }
  
  public static String getStackTrace(Throwable exc, boolean includeThrowableName){
      return getStackTrace(exc, null, includeThrowableName);
  }
  
  /**
   * This method shows the current call stack without the arguments.
   * If the call stack depth is higher than maxDepth, the middle calls are cut
   * and replaced by a line with the number of omitted calls.
   * It is useful for trace messages.
   * 
   * @param maxDepth
   * @return returns the call stack without arguments with a given max depth
   */
  public static String getCallStack(int maxDepth){
      return getCallStack("", maxDepth);
  }
  
  /**
   * This method shows the current call stack without the arguments.
   * If the call stack depth is higher than maxDepth, the middle calls are cut
   * and replaced by a line with the number of omitted calls.
   * It is useful for trace messages.
   * 
   * @param linePrefix Prefix for each line in the call stack
   * @param maxDepth maximum number of lines shown. Values below 3 are treated as 3
   * @return returns the call stack without arguments with a given max depth
   */
  public static String getCallStack(String linePrefix, int maxDepth){
      if(maxDepth < 3){ // Need space for 3 informative calls
          maxDepth = 3;
      }
      // The captured trace includes this method's own frames, so they show up in the output.
      String stackTrace = StackTraceConverter.getStackTrace(new Throwable());
      // separate stack trace into lines
      String[] callStackLines = StringUtils.tokenize(stackTrace, "\n", false);
      Vector<String> useLines = new Vector<String>(callStackLines.length);

      // extract the information that's useful as trace message
      // out of the stack trace (the useful information starts with "at ")
      for(int lineNr = 0; lineNr < callStackLines.length; lineNr++){
          String line = callStackLines[lineNr];
          // remove leading whitespace
          int i;
          for(i = 0; i < line.length() && Character.isWhitespace(line.charAt(i)); i++){}
          line = line.substring(i);
    
          // remove "at " from start of string
          if(line.startsWith("at ")){
              line = line.substring(3);
          } else {
              // determine if a line is usable is now only defined by starting with "at "
              continue;
          }
          useLines.addElement(line);
      }
    
      // create callstack information out of useLines
      StringBuilder callStack = new StringBuilder();
      int nrLines = useLines.size();
      // Without cutting, the stop index can never be reached; with maxDepth 5 and 12 lines, lines
      // 0 to 2 print, then a marker for 8 omitted, then the last line.
      int lineIndexToStop = nrLines <= maxDepth ? Integer.MAX_VALUE : maxDepth - 2;
      int nrLinesUsed = 0;
      Iterator<String> lineIt = useLines.iterator();
      while(lineIt.hasNext()){
          String line = lineIt.next();
          if(nrLinesUsed == lineIndexToStop){
              // last regular entry must be one less than maxDepth because we need an entry with the information that there are more calls
              callStack.append(linePrefix).append("... ").append(nrLines - maxDepth + 1).append(" more call stack elements");
          } else if(nrLinesUsed < lineIndexToStop || !lineIt.hasNext()){
              // print first maxDepth - 2 lines and the last entry
              callStack.append(linePrefix).append(line);
          }
          // Skipped lines add no newline, so the marker is followed by the last entry.
          if(lineIt.hasNext() && nrLinesUsed <= lineIndexToStop){
              callStack.append('\n');
          }
          nrLinesUsed++;
      }
    
      return callStack.toString();
  }
  
  

  public static void removeForeignStackTrace(final Throwable exception){
    int index = 0;
    StackTraceElement[] stackTrace = exception.getStackTrace();
    // Keeps the leading frames up to the first one without a file name; a trace whose first frame
    // lacks one is left untouched.
    while (index < stackTrace.length && stackTrace[index].getFileName() != null){
        index++;
    }
    if (index > 0){
      StackTraceElement[] trimmedStackTrace = new StackTraceElement[index];
      System.arraycopy(stackTrace,0,trimmedStackTrace,0,index);
      exception.setStackTrace(trimmedStackTrace);
    }
    Throwable cause = exception.getCause();
    if (cause != null){
      // Recurses through the cause chain; a cyclic cause chain would not end.
      removeForeignStackTrace(cause);
    }
  }
  
  
  
  private StackTraceConverter(){} // never to be instantiated
}
