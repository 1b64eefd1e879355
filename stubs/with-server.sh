#!/usr/bin/env bash
# Runs a command with the app server's stand-in (stubs/server/AppServer.java) up on 127.0.0.1:80,
# then stops it: bash stubs/with-server.sh mvn test
cd "$(dirname "$0")/.." || exit 1
java stubs/server/AppServer.java &
server=$!
trap 'kill $server 2>/dev/null' EXIT
for _ in $(seq 60); do
  (exec 3<>/dev/tcp/127.0.0.1/80) 2>/dev/null && break
  kill -0 $server 2>/dev/null || { echo "the stub server did not start" >&2; exit 1; }
  sleep 1
done
"$@"
