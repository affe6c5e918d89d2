#!/usr/bin/env bash
# Starts the app under Robolectric with the backend replacement, and drives it by text commands.
#   ./launch.sh                               interactive: one command a line on standard input
#   ./launch.sh "wait 3;click Register;show;quit"   scripted: ';'-separated commands
# Settings, as -D options after the commands (or alone): -Dlaunch.country=IN -Dlaunch.lat=28.61 -Dlaunch.lon=77.21
#   -Dbackend.port=8089
set -euo pipefail
cd "$(dirname "$0")"
./setup.sh
commands=""
if [ $# -gt 0 ] && [ "${1#-D}" = "$1" ]; then commands=$1; shift; fi
# Maven hands the launcher no piped standard input: commands piped in are passed as the argument
if [ -z "$commands" ] && [ ! -t 0 ]; then commands=$(paste -sd';' -); fi
# nativeruntime-dist-compat ships its Linux library for x86_64 only: pictures (shot) need NATIVE graphics
case "$(uname -m)" in
  x86_64|amd64) mode=NATIVE ;;
  *) mode=LEGACY ;;
esac
exec mvn -B -q -ntp -Dstyle.color=never test-compile exec:exec@launch -Dlaunch.graphicsMode="$mode" -Dlaunch.commands="$commands" "$@"
