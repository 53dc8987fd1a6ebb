// Stand-in for the CynoMex ad SDK (closed, not served by any registry): called when a video ad starts.
package com.cynomex;

public interface VideoAdListener {
    void onStart();
}
