#!/usr/bin/env python3
"""Stand-in for the app's content servers (sticker, makeup and shop catalogues and bundles).

It serves the files under files/ as they are, over HTTP on this machine: GET of a path that is
not there answers 404. The app's base URLs point here through the system property
"app.content.url" (default http://localhost:8080/). Port: first argument or PORT, default 8080.
"""
import functools
import http.server
import os
import sys

port = int(sys.argv[1] if len(sys.argv) > 1 else os.environ.get("PORT", "8080"))
root = os.path.join(os.path.dirname(os.path.abspath(__file__)), "files")
handler = functools.partial(http.server.SimpleHTTPRequestHandler, directory=root)
http.server.ThreadingHTTPServer(("127.0.0.1", port), handler).serve_forever()
