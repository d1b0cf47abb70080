#!/usr/bin/env bash
# Starts the program under Robolectric and saves a PNG of each screen it shows in target/screens.
# Usage: bash build/start.sh [ACTIVITY [APPLICATION]]   (default: the manifest's launcher and
# application; RUN_SECONDS=n sets how long the main looper runs, 10 by default). The content
# server stand-in (stubs/content-server) runs meanwhile on CONTENT_PORT (8080 by default), the AI
# server stand-in (stubs/ai-server) on AI_PORT (8090 by default).
cd "$(dirname "$0")/.."
port="${CONTENT_PORT:-8080}"
ai_port="${AI_PORT:-8090}"
python3 stubs/content-server/server.py "$port" & server=$!
python3 stubs/ai-server/server.py "$ai_port" & ai_server=$!
trap 'kill $server $ai_server; rm -f target/test-classes/start/robolectric.properties' EXIT
args=(-Dapp.content.url="http://localhost:$port/" -Dapp.ai.url="http://localhost:$ai_port" -Dapp.statistics.url="http://localhost:$ai_port/" -Dstart.out="$PWD/target/screens" -Dstart.seconds="${RUN_SECONDS:-10}")
if [ -n "${1:-}" ]; then args+=(-Dstart.activity="$1"); fi
rm -rf target/screens target/test-classes/start/robolectric.properties
if [ -n "${2:-}" ]; then
  mkdir -p target/test-classes/start && echo "application=$2" > target/test-classes/start/robolectric.properties
fi
mvn -B -q test -Dtest=ProgramStarter -Dsurefire.failIfNoSpecifiedTests=false "${args[@]}"
