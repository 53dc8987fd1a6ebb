// Stand-in for the CynoMex ad SDK (closed, not served by any registry): an ad as its listeners receive it.
package com.cynomex;

public class Ad {
}
