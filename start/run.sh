#!/usr/bin/env bash
# The start: runs AppStart with the stand-in server (stubs/server) up.
exec "$(dirname "$0")/../stubs/server/with-server.sh" mvn -B -q -Pstart test
