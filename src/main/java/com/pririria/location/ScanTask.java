package com.pririria.location;

class ScanTask implements Runnable {
  
  final WifiScanner scanner;
  
  /**
   * Constructs a ScanTask runnable
   * @param instance
   */
  ScanTask(WifiScanner instance) {
    this.scanner = instance;
  }
  
  /**
   * Repeats every scanIntervalMs while scanning. Removing first keeps a single pending copy.
   */
  public void run() {
    scanner.requestScan();
    
    if (scanner.scanning) {
      // Could be canceled meanwhile or detached
      scanner.handler.removeCallbacks(scanner.scanTask);
      scanner.handler.postDelayed(scanner.scanTask,
        scanner.scanIntervalMs);
    }
  }
}
