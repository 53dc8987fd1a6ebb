// Stand-in for the CynoMex ad SDK (closed, not served by any registry): holds the load error codes.
package com.cynomex;

public class CynoMexLayout {
    public enum ErrorCode {
        NO_FILL
    }
}
