// Stand-in: LINE login SDK (com.linecorp.linesdk), which no registry serves: the LINE servers an
// app talks to; the defaults are LINE's own.
package com.linecorp.linesdk.api;

public class LineEnvConfig {
}
