#!/usr/bin/env python3
"""Stand-in for the news app's servers (the *.example hosts, and the Firebase Installations and Remote
Config servers): a small HTTP proxy on 127.0.0.1.

The app keeps its https://....example URLs; the JVM that runs it is pointed at this proxy
(http.proxyHost/https.proxyHost) and trusts the local CA made here (javax.net.ssl.trustStore).
Plain proxied requests ("GET http://host/path") are answered directly. For CONNECT host:443 the
proxy says 200, speaks TLS itself with a certificate naming every host in news.HOSTS, and
answers the HTTP/1.1 requests that come through the tunnel. Hosts outside news.HOSTS are
refused: nothing is ever forwarded off this machine. The answers come from news.py.

    python3 server.py --certs target/stub-certs               make key, certificates, trust store
    python3 server.py --port 8765 --certs target/stub-certs   serve (makes the certificates if missing)
    Optional: --pid-file FILE (written while serving), --data DIR (default: data/ beside this file).
    It logs each request to stderr and stops on SIGTERM.
"""
import argparse
import gzip
import os
import re
import shutil
import signal
import ssl
import subprocess
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit

sys.dont_write_bytecode = True      # keep stubs/server free of __pycache__
import news

HERE = os.path.dirname(os.path.abspath(__file__))
STORE_PASSWORD = 'newsstub'
CONTEXT = None      # the server-side TLS context, set in main()


def make_certs(folder):
    """A local CA, a server certificate for every stand-in host, and a PKCS12 trust store."""
    os.makedirs(folder, exist_ok=True)
    hosts = sorted(news.HOSTS) + ['*.news.example']
    wanted = '\n'.join(hosts) + '\n'
    path = lambda name: os.path.join(folder, name)
    done = [path(n) for n in ('ca.pem', 'server.key', 'server-chain.pem', 'truststore.p12', 'hosts.txt')]
    if all(os.path.exists(p) for p in done) and open(path('hosts.txt')).read() == wanted:
        return
    for tool in ('openssl', 'keytool'):
        if shutil.which(tool) is None:
            sys.exit('%s is needed to make the certificates' % tool)
    run = lambda *cmd: subprocess.run(cmd, check=True, stdout=subprocess.DEVNULL, stderr=subprocess.PIPE)
    run('openssl', 'req', '-x509', '-newkey', 'rsa:2048', '-sha256', '-days', '3650', '-nodes',
        '-keyout', path('ca.key'), '-out', path('ca.pem'), '-subj', '/CN=News stub local CA',
        '-addext', 'basicConstraints=critical,CA:TRUE', '-addext', 'keyUsage=critical,keyCertSign,cRLSign')
    run('openssl', 'req', '-newkey', 'rsa:2048', '-sha256', '-nodes', '-keyout', path('server.key'),
        '-out', path('server.csr'), '-subj', '/CN=news.example')
    with open(path('server.ext'), 'w') as f:
        f.write('subjectAltName=%s\nbasicConstraints=CA:FALSE\n'
                'keyUsage=critical,digitalSignature,keyEncipherment\nextendedKeyUsage=serverAuth\n'
                % ','.join('DNS:' + h for h in hosts))
    run('openssl', 'x509', '-req', '-in', path('server.csr'), '-CA', path('ca.pem'), '-CAkey', path('ca.key'),
        '-set_serial', str(int.from_bytes(os.urandom(8), 'big')), '-days', '825', '-sha256',
        '-extfile', path('server.ext'), '-out', path('server.pem'))
    with open(path('server-chain.pem'), 'w') as f:
        f.write(open(path('server.pem')).read() + open(path('ca.pem')).read())
    if os.path.exists(path('truststore.p12')):
        os.remove(path('truststore.p12'))
    run('keytool', '-importcert', '-noprompt', '-storetype', 'PKCS12', '-keystore', path('truststore.p12'),
        '-storepass', STORE_PASSWORD, '-alias', 'news-stub-ca', '-file', path('ca.pem'))
    with open(path('hosts.txt'), 'w') as f:
        f.write(wanted)
    print('certificates written to %s (trust store truststore.p12, password %s)' % (folder, STORE_PASSWORD),
          file=sys.stderr)


class Handler(BaseHTTPRequestHandler):
    protocol_version = 'HTTP/1.1'
    server_version = 'NewsStub/1'
    timeout = 120
    tunnel = None       # the host named in CONNECT, once the tunnel is up

    def log_request(self, code='-', size='-'):
        pass            # each answer is logged once, in answer() or do_CONNECT()

    def do_CONNECT(self):
        host = self.path.rsplit(':', 1)[0].strip('[]').lower()
        if self.tunnel or not news.known_host(host):
            self.log_message('CONNECT %s refused', self.path)
            self.send_error(403, 'This proxy serves only the news stand-in hosts')
            self.close_connection = True
            return
        self.send_response(200, 'Connection established')
        self.end_headers()
        self.wfile.flush()
        try:
            conn = CONTEXT.wrap_socket(self.connection, server_side=True)
        except (ssl.SSLError, OSError) as e:
            self.log_message('CONNECT %s: TLS handshake failed: %s', host, e)
            self.close_connection = True
            return
        self.log_message('CONNECT %s', self.path)
        self.connection = conn
        self.rfile = conn.makefile('rb')
        self.wfile = conn.makefile('wb')
        self.tunnel = host
        self.close_connection = False

    def finish(self):
        super().finish()
        if self.tunnel:
            self.connection.close()

    def do_GET(self):
        self.answer('GET')

    def do_HEAD(self):
        self.answer('HEAD')

    def do_POST(self):
        self.answer('POST')

    def do_PUT(self):
        self.answer('PUT')

    def do_DELETE(self):
        self.answer('DELETE')

    def read_body(self):
        if 'chunked' in self.headers.get('Transfer-Encoding', '').lower():
            body = b''
            while True:
                size = int(self.rfile.readline().split(b';')[0].strip() or b'0', 16)
                if size == 0:
                    while self.rfile.readline().strip():
                        pass
                    return body
                body += self.rfile.read(size)
                self.rfile.readline()
        return self.rfile.read(int(self.headers.get('Content-Length') or 0))

    def answer(self, method):
        if self.tunnel:
            scheme, host, target = 'https', self.tunnel, self.path
        elif re.match(r'https?://', self.path):
            parts = urlsplit(self.path)
            scheme, host = parts.scheme, (parts.hostname or '')
            target = (parts.path or '/') + ('?' + parts.query if parts.query else '')
        else:
            scheme, host, target = 'http', self.headers.get('Host', '').split(':')[0], self.path
        host = host.lower()
        target = target.encode('iso-8859-1').decode('utf-8', 'replace')   # raw UTF-8 in the request line
        body = self.read_body()
        if self.headers.get('Content-Encoding', '').lower() == 'gzip':     # Firebase Installations gzips its requests
            body = gzip.decompress(body)
        if news.known_host(host):
            status, ctype, data, extra = news.answer(method, host, target, body)
        else:
            status, ctype, data, extra = 403, 'text/plain', b'This proxy serves only the news stand-in hosts\n', {}
        span = self.headers.get('Range', '')
        m = re.fullmatch(r'bytes=(\d*)-(\d*)', span.strip())
        if status == 200 and m and (m.group(1) or m.group(2)):
            first = int(m.group(1)) if m.group(1) else max(0, len(data) - int(m.group(2)))
            last = min(int(m.group(2)), len(data) - 1) if m.group(1) and m.group(2) else len(data) - 1
            if first <= last:
                extra = dict(extra, **{'Content-Range': 'bytes %d-%d/%d' % (first, last, len(data))})
                status, data = 206, data[first:last + 1]
            else:
                status, data, extra = 416, b'', {'Content-Range': 'bytes */%d' % len(data)}
        self.send_response(status)
        self.send_header('Content-Type', ctype)
        self.send_header('Content-Length', str(len(data)))
        if ctype.startswith('audio/'):
            self.send_header('Accept-Ranges', 'bytes')
        for name, value in extra.items():
            self.send_header(name, value)
        if self.close_connection:
            self.send_header('Connection', 'close')
        self.end_headers()
        if method != 'HEAD':
            self.wfile.write(data)
        self.log_message('%s %s://%s%s %d %d', method, scheme, host, target, status, len(data))


class Server(ThreadingHTTPServer):
    daemon_threads = True
    allow_reuse_address = True


def stop(signum, frame):
    raise SystemExit(0)


def main():
    global CONTEXT
    parser = argparse.ArgumentParser(description='Stand-in for the news app servers (local proxy).')
    parser.add_argument('--certs', required=True, help='folder for the key, certificates and trust store')
    parser.add_argument('--port', type=int, help='serve on 127.0.0.1:PORT (without it: only make certificates)')
    parser.add_argument('--pid-file', help='write the process id here while serving')
    parser.add_argument('--data', default=os.path.join(HERE, 'data'), help='folder with site.json and articles.json')
    args = parser.parse_args()
    make_certs(args.certs)
    if args.port is None:
        return
    news.load(args.data)
    CONTEXT = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
    CONTEXT.load_cert_chain(os.path.join(args.certs, 'server-chain.pem'), os.path.join(args.certs, 'server.key'))
    CONTEXT.set_alpn_protocols(['http/1.1'])
    server = Server(('127.0.0.1', args.port), Handler)
    signal.signal(signal.SIGTERM, stop)
    if args.pid_file:
        with open(args.pid_file, 'w') as f:
            f.write('%d\n' % os.getpid())
    print('news stand-in listening on 127.0.0.1:%d' % server.server_address[1], file=sys.stderr, flush=True)
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass
    finally:
        server.server_close()
        if args.pid_file and os.path.exists(args.pid_file):
            os.remove(args.pid_file)


if __name__ == '__main__':
    main()
