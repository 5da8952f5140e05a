/**
 * Every test class runs in one Robolectric sandbox, with real pixels, so that the server
 * replacement that TestServer starts once on port 80 is shared by all of them.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
package com.lx.bd;

import org.robolectric.annotation.GraphicsMode;
