#!/usr/bin/env bash
# Runs the given command with the stand-in server (StandInServer.java) up, and stops the server
# after. Used by start/run.sh and .ci/run. Port 80 needs root.
set -euo pipefail
cd "$(dirname "$0")/../.."
java stubs/server/StandInServer.java &
server=$!
trap 'kill $server 2>/dev/null' EXIT
until (exec 3<>/dev/tcp/127.0.0.1/5566 && exec 4<>/dev/tcp/127.0.0.1/80) 2>/dev/null; do
  kill -0 $server  # the server has ended: stop here
  sleep 0.2
done
"$@"
