#!/bin/bash
# JNI library "app" (compile phase, H1): target/native/libapp.so from src/main/c/app.c. Arg 1: the JDK home.
set -e
cd "$(dirname "$0")/.."
JH=${1:-$JAVA_HOME}
mkdir -p target/native
gcc -shared -fPIC -O2 -I$JH/include -I$JH/include/linux -o target/native/libapp.so src/main/c/app.c
