#!/bin/sh
# The small program that the example's base state starts (the agent stand-in launches it).
echo "editor.sh started in $(pwd) with arguments: $*"
