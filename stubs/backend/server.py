"""Stand-in for the TV backend: a small HTTP server on 127.0.0.1 that answers from data.json.

Run: python3 stubs/backend/server.py PORT   (PORT 0 takes a free port; the port is printed first)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

with open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'data.json')) as data_file:
    DATA = json.load(data_file)
STATISTICS = []


class Handler(BaseHTTPRequestHandler):
    def reply(self, status, body):
        payload = json.dumps(body).encode()
        self.send_response(status)
        self.send_header('Content-Type', 'application/json')
        self.send_header('Content-Length', str(len(payload)))
        self.end_headers()
        self.wfile.write(payload)

    def do_GET(self):
        url = urlparse(self.path)
        path = url.path.strip('/')
        query = {key: values[0] for key, values in parse_qs(url.query).items()}
        if path == 'login':
            user = next((u for u in DATA['users'] if (u['username'], u['password']) == (query.get('username'), query.get('password'))), None)
            return self.reply(200, {key: user[key] for key in ('id', 'username', 'products', 'networkId')}) if user else self.reply(401, 'refused')
        if path == 'programs':
            return self.reply(200, DATA['programs'].get(query.get('channelId'), []))
        if path == 'statistics':
            return self.reply(200, STATISTICS)
        user = next((u for u in DATA['users'] if str(u['id']) == query.get('userId')), None)
        if path not in ('products', 'channels', 'recordings') or user is None:
            return self.reply(404, 'unknown')
        if path == 'products':
            return self.reply(200, user['products'])
        if path == 'channels':
            return self.reply(200, [c for c in DATA['channels'] if c['id'] in user['channels']])
        if 'NETWORK_RECORDING' not in user['products']:
            return self.reply(403, 'no product')
        return self.reply(200, DATA['recordings'].get(str(user['id']), []))

    def do_POST(self):
        if urlparse(self.path).path.strip('/') != 'statistics':
            return self.reply(404, 'unknown')
        events = json.loads(self.rfile.read(int(self.headers['Content-Length'])))
        STATISTICS.extend(events)
        self.reply(200, len(events))


if __name__ == '__main__':
    server = ThreadingHTTPServer(('127.0.0.1', int(sys.argv[1])), Handler)
    print(server.server_address[1], flush=True)
    server.serve_forever()
