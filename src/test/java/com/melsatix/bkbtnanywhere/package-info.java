/** Real drawing, so that pictures put on the strip and the bars can be read back. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.melsatix.bkbtnanywhere;

import org.robolectric.annotation.GraphicsMode;
