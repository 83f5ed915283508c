#!/usr/bin/env bash
# Starts the stand-in game server of stubs/ on 127.0.0.1, then the game in MicroEmulator under Xvfb.
# Usage: ./run.sh [SCRIPT [DATA-DIR]]   (defaults: stubs/example.script, stubs/data)
set -euo pipefail
cd "$(dirname "$0")"
SCRIPT=${1:-stubs/example.script}
DATA=${2:-stubs/data}
PORT=$(sed -n 's/^Server-Port: *//p' game.jad)
mvn -q -B compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt
: > target/server.log
java stubs/GameServer.java "$PORT" "$SCRIPT" "$DATA" > >(tee target/server.log) &
PIDS=$!
trap 'kill $PIDS 2>/dev/null' EXIT
until grep -q listening target/server.log 2>/dev/null; do
    kill -0 $PIDS 2>/dev/null || exit 1
    sleep 0.2
done
if [ -z "${DISPLAY:-}" ]; then
    Xvfb :99 -screen 0 800x600x24 -nolisten tcp &
    PIDS="$PIDS $!"
    export DISPLAY=:99
    sleep 1
fi
java -Duser.home=target/me-home -cp "$(cat target/cp.txt):target/classes" org.microemu.app.Main \
    --logCallLocation false --usesystemclassloader code.main.GameMidlet --propertiesjad game.jad
