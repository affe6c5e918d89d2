#!/usr/bin/env bash
# Builds the app and runs its tests (Robolectric): ./run.sh [extra mvn arguments]
set -euo pipefail
cd "$(dirname "$0")"
./setup.sh
mvn -B -ntp test "$@"
