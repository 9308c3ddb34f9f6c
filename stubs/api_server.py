"""Stand-in for the movie app's API server: answers the app's POSTs from stubs/data.json.

Usage: python3 stubs/api_server.py PORT (0 takes a free one); it prints the port it bound first.
"""
import base64
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

TAG = "MOVIE_APP"  # Constant_Api.tag
with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), "data.json")) as f:
    DATA = json.load(f)


def answer(request):
    method = request.get("method_name")
    if method == "get_genres":
        return DATA["genres"]
    if method == "get_movie_by_genre":
        return [m for m in DATA["movies"] if m["genre_id"] == request.get("genre_id")]
    if method == "get_single_movie":
        return [m for m in DATA["movies"] if m["id"] == request.get("movie_id")]
    return []


class Handler(BaseHTTPRequestHandler):
    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode())
        request = json.loads(base64.b64decode(form["data"][0]))
        body = json.dumps({TAG: answer(request)}).encode()
        self.send_response(200)
        self.end_headers()
        self.wfile.write(body)


server = ThreadingHTTPServer(("127.0.0.1", int(sys.argv[1])), Handler)
print(server.server_address[1], flush=True)
server.serve_forever()
