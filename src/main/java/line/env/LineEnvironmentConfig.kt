/*
 * Subclass of LineEnvConfig that adds nothing and is restricted to library use.
 */
package line.env

import androidx.annotation.RestrictTo
import com.linecorp.linesdk.api.LineEnvConfig

@RestrictTo(RestrictTo.Scope.LIBRARY)
class LineEnvironmentConfig : LineEnvConfig()
